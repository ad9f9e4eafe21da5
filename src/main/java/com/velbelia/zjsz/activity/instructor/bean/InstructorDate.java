/*
 * Holds one selectable month entry: a display name, a value string, whether it is checked and
 * whether it may be chosen. The fields are public and also exposed through plain getters and
 * setters. The static factory builds the fixed month list that InstructorDateAdapter can display.
 * Both flags are Boolean objects and can be null; checkedBoolean starts false, while usable has no
 * initial value.
 */
package com.velbelia.zjsz.activity.instructor.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstructorDate implements Serializable{
    public String dateName;
    public String dateValue;
    /**
     * Initialized to false, so entries built with the no-arg constructor start unchecked unless
     * set otherwise.
     */
    public Boolean checkedBoolean = false;
    public Boolean usable;

    public InstructorDate(){

    }

    /**
     * Copies the values exactly as given, so a null checkedBoolean passed here replaces the false
     * default.
     */
    public InstructorDate(String dateName, String dateValue, Boolean checkedBoolean, Boolean usable){
        this.dateName = dateName;
        this.dateValue = dateValue;
        this.checkedBoolean = checkedBoolean;
        this.usable = usable;
    }

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public Boolean getCheckedBoolean() {
        return checkedBoolean;
    }

    public void setCheckedBoolean(Boolean checkedBoolean) {
        this.checkedBoolean = checkedBoolean;
    }

    public Boolean getUsable() {
        return usable;
    }

    public void setUsable(Boolean usable) {
        this.usable = usable;
    }

    /**
     * Builds a new list on every call, with twelve entries in month order from "1月" to "12月". Each
     * dateValue is the month number padded to two digits, so the ninth entry has "09" and the
     * tenth has "10". Every entry starts unchecked and usable. Because the list and its entries
     * are new each time, callers can change them without affecting later calls.
     */
    public static List<InstructorDate> getInstructorDate(){
        List<InstructorDate> listDates = new ArrayList<>();
        InstructorDate icon = new InstructorDate();
        icon.dateName = "1月";
        icon.dateValue = "01";
        icon.checkedBoolean = false;
        icon.usable = true;
        InstructorDate icon2 = new InstructorDate();
        icon2.dateName = "2月";
        icon2.dateValue = "02";
        icon2.checkedBoolean = false;
        icon2.usable = true;
        InstructorDate icon3 = new InstructorDate();
        icon3.dateName = "3月";
        icon3.dateValue = "03";
        icon3.checkedBoolean = false;
        icon3.usable = true;
        InstructorDate icon4 = new InstructorDate();
        icon4.dateName = "4月";
        icon4.dateValue = "04";
        icon4.checkedBoolean = false;
        icon4.usable = true;
        InstructorDate icon5 = new InstructorDate();
        icon5.dateName = "5月";
        icon5.dateValue = "05";
        icon5.checkedBoolean = false;
        icon5.usable = true;
        InstructorDate icon6 = new InstructorDate();
        icon6.dateName = "6月";
        icon6.dateValue = "06";
        icon6.checkedBoolean = false;
        icon6.usable = true;
        InstructorDate icon7 = new InstructorDate();
        icon7.dateName = "7月";
        icon7.dateValue = "07";
        icon7.checkedBoolean = false;
        icon7.usable = true;
        InstructorDate icon8 = new InstructorDate();
        icon8.dateName = "8月";
        icon8.dateValue = "08";
        icon8.checkedBoolean = false;
        icon8.usable = true;
        InstructorDate icon9 = new InstructorDate();
        icon9.dateName = "9月";
        icon9.dateValue = "09";
        icon9.checkedBoolean = false;
        icon9.usable = true;
        InstructorDate icon10 = new InstructorDate();
        icon10.dateName = "10月";
        icon10.dateValue = "10";
        icon10.checkedBoolean = false;
        icon10.usable = true;
        InstructorDate icon11 = new InstructorDate();
        icon11.dateName = "11月";
        icon11.dateValue = "11";
        icon11.checkedBoolean = false;
        icon11.usable = true;
        InstructorDate icon12 = new InstructorDate();
        icon12.dateName = "12月";
        icon12.dateValue = "12";
        icon12.checkedBoolean = false;
        icon12.usable = true;
        // The order of these adds sets the list order, which is the order the adapter shows.
        listDates.add(icon);
        listDates.add(icon2);
        listDates.add(icon3);
        listDates.add(icon4);
        listDates.add(icon5);
        listDates.add(icon6);
        listDates.add(icon7);
        listDates.add(icon8);
        listDates.add(icon9);
        listDates.add(icon10);
        listDates.add(icon11);
        listDates.add(icon12);
        return listDates;
    }

}
