/*
 * Groups a Spec string with its list of string entries; Spec starts null.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;

public class SIZE_LIST_DATA {

    public String Spec;
    public ArrayList<String> List=new ArrayList<String>();

}
