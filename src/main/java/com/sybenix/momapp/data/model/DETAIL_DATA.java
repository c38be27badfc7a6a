/*
 * Plain holder of four string fields, each starting empty rather than null.
 */
package com.sybenix.momapp.data.model;

public class DETAIL_DATA {
    public String Name = "";
    public String Price = "";
    public String ProductUrl = "";
    public String Picture = "";
    public DETAIL_DATA() {
    }
}
