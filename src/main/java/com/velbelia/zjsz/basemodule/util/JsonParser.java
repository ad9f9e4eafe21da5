/*
 * Wraps Jackson for one-shot conversions: parse reads JSON text into one object, parseList into a
 * list of a given element type, and parseString writes an object back to JSON. Calls share no
 * state; each builds its own ObjectMapper when it has work to do. Jackson failures are printed and
 * turned into a null result.
 */
package com.velbelia.zjsz.basemodule.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.List;

public class JsonParser 
{
    public static <T> T parse(String text ,Class<T> c)
    {
        T clazz = null;  
        // Null, empty or whitespace-only text skips parsing and returns null.
        if(null != text && !text.trim().equals("")) {
        	ObjectMapper mapper = new ObjectMapper();  
            try {  
            	// String targets bypass Jackson and return the text as given, so the JSON literal
            	// "\"abc\"" comes back with its quotes still on.
            	if(!c.getSimpleName().equals("String"))
            		clazz = mapper.readValue(text, c); 
            	else
            		clazz = (T) text;
            } catch (IOException e) {  
            	e.printStackTrace();
            	clazz = null;
            }        	
        }
        
        return clazz;  
    }
    
    public static <T> List<T> parseList(String text ,Class<T> c)
    {
        List<T> clazz = null;  
        if(null != text && !text.trim().equals("")) {
        	ObjectMapper mapper = new ObjectMapper();
            try {  
            	// Building List<c> as the target type makes Jackson read each element as c instead
            	// of as a generic map.
            	JavaType type = TypeFactory.defaultInstance().constructCollectionType(List.class, c);
	            clazz = mapper.readValue(text, type); 
            	
            } catch (IOException e) {  
            	clazz = null;
                e.printStackTrace();  
            }        	
        }
        
        return clazz;  
    }
    
	public static String parseString(Object data)
    {
    	String text = null;  
        ObjectMapper mapper = new ObjectMapper();  
        try {  
        	text = mapper.writeValueAsString(data); 
        	
        } catch (JsonProcessingException e) {  
        	text = null;
            e.printStackTrace();  
        }  
    	
        return text;
    }
}
