/*
 * Contract for a five-tab bar: callers select a tab by id, and a listener is told the new and
 * previous ids when the user changes tabs.
 */
package com.sybenix.momapp.ui.common;

public interface HomeTableAction
{
    public interface OnHomeTableChangedListener{
        void onTableChanged(int flag, int oldFlag);
    }
    public void setTableID(int flag);
    public void setOnHomeTableChangedListener(OnHomeTableChangedListener listener);
}
