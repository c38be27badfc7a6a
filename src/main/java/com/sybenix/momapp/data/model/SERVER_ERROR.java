/*
 * Holds an error's two int codes and its title and message text.
 */
package com.sybenix.momapp.data.model;

public class SERVER_ERROR {

    public int errorCode=0;
    public int errorInt=0;
    public String errorTitle="";
    public String errorMsg="";

}
