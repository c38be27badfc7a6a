/*
 * A notice text with an id and start and end flags, false by default.
 */
package com.sybenix.momapp.data.model;

public class STORE_NOTICE {

    public int ID=0;
    public String Notice="";
    public boolean StartFlag=false;
    public boolean EndFlag=false;

}
