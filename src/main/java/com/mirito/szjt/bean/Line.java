/*
 * Turns a JSON object keyed by line name into Line objects, each holding one SubLine per entry of
 * that key's array. compareTo orders lines by the number parsed from their names, so a list of
 * lines can be sorted with Collections.sort.
 */
package com.mirito.szjt.bean;

import com.mirito.szjt.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Line extends Model implements Comparable<Line> {

  private static final long serialVersionUID = -1130232861432802680L;
  private List<SubLine> subLines;

  /**
   * Each value must be a JSON array, or getJSONArray throws JSONException and no list is returned.
   */
  public static List<Line> getList(JSONObject object) throws JSONException {
    List<Line> lists = new ArrayList<Line>();
    for (Iterator<String> it = object.keys(); it.hasNext();) {
      Line line = new Line();
      String key = it.next();
      line.setName(key);// 名字
      JSONArray array = object.getJSONArray(key);
      List<SubLine> subLines = new ArrayList<SubLine>();
      for (int i = 0; i < array.length(); i++) {
        SubLine subline = new SubLine();
        JSONObject secondObj = array.getJSONObject(i);
        subline.setId(secondObj.optString("ID"));
        subline.setName(key);
        int category = secondObj.optInt("Category");
        subline.setCategory(String.valueOf(category));
        // The line's kind is reassigned for every entry, so the last entry's Category wins. An
        // empty array leaves the kind null, and any code other than 1 or 50 also gives null.
        line.setCategory(parseLineCategory(category));
        subline.setDirection(secondObj.optString("Direction"));
        subLines.add(subline);
      }
      line.setSubLines(subLines);
      lists.add(line);
    }
    return lists;
  }

  @Override
  public String toString() {
    return getName();
  }

  public List<SubLine> getSubLines() {
    return subLines;
  }

  public void setSubLines(List<SubLine> subLines) {
    this.subLines = subLines;
  }

  @Override
  public int compareTo(Line another) {
    int result = 0;
    String text1 = CommonUtils.getDigit(getName());
    String text2 = CommonUtils.getDigit(another.getName());
    try {
      int num1 = Integer.parseInt(text1);
      int num2 = Integer.parseInt(text2);
      // Numeric comparison puts "9" before "10", which plain string order would reverse. If either
      // text fails to parse as an int, the two texts from getDigit are compared as strings.
      result = (num1 > num2) ? 1 : ((num1 == num2) ? 0 : -1);
    } catch (NumberFormatException e) {
      result = text1.compareTo(text2);
    }
    return result;
  }
}
