/*
 * Pair of public theme and brand lists, each created empty per instance.
 */
package com.sybenix.momapp.data.model;

import java.util.ArrayList;
import java.util.List;

public class SELECT_CONTENT_DATA {

    /**
     * Declared as List but backed by ArrayList; both references are public and not final, so
     * callers may replace them.
     */
    public List<CONTENT_THEME> ThemeList=new ArrayList<CONTENT_THEME>();
    public List<CONTENT_BRAND> BrandList=new ArrayList<CONTENT_BRAND>();

    public SELECT_CONTENT_DATA()
    {
        ThemeList.clear();
        BrandList.clear();
    }
}
