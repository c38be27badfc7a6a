/*
 * One trade record; date and amount are stored as text, not parsed.
 */
package com.sybenix.momapp.data.model;

public class TRADE_DATA {

    public int TradeID=0;
    public String StoreName="";
    public String TradeDate="";
    public String TradeAmount="";
    public String Status="";

}
