/*
 * Holds nothing: its constructor accepts a context, a list and an int and keeps none of them.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;

import java.util.List;

import org.androidannotations.annotations.Bean;

public class SearchAdapter {
    public SearchAdapter(Context context, List<Bean> searchtypelist, int i) {
    }
}
