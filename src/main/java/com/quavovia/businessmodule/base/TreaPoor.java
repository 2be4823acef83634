/*
 * Public static IMClientManager list, null until some code assigns it.
 */
package com.quavovia.businessmodule.base;

import com.quavovia.businessmodule.mobilesdk.event.IMClientManager;

import java.util.ArrayList;

public class TreaPoor {
    public static ArrayList<IMClientManager> arrayList;
}
