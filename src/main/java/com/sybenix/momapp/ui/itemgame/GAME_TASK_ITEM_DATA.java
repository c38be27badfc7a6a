/*
 * Holds one game task row: the tag passed back on click, plus the text, button label and points
 * shown.
 */
package com.sybenix.momapp.ui.itemgame;

public class GAME_TASK_ITEM_DATA {
    public int Tag = 0;
    public String Content = "";
    public String BtnText = "";
    public String Points = "";

    public void clear() {
        this.Content = "";
        this.BtnText = "";
        this.Points = "";
    }

}
