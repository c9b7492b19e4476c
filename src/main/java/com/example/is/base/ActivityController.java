/*
 * Keeps one static, shared list of live activities so that any screen can finish a single
 * activity, an activity of a given class, or all of them. Activities add themselves on create and
 * remove themselves through finishSingleActivity on destroy.
 */
package com.example.is.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityController {
    public static List<Activity> isActivityList = new ArrayList<>();

    /**
     * 添加进容器
     * @param activity
     */
    public static void addActivity(Activity activity)
    {
        // The contains check stops duplicates, so registering the same activity twice still leaves
        // one entry.
        if(!isActivityList.contains(activity))
        {
            isActivityList.add(activity);
        }
    }

    /**
     * 结束所有
     */
    public static void finishAll()
    {
        // finish() here does not remove entries from the list, so the size read once stays valid
        // for the whole loop.
        int listSize = isActivityList.size();
        for (int i = 0; i < listSize; i++)
        {
            if (!isActivityList.get(i).isFinishing())
            {
                isActivityList.get(i).finish();
            }
        }
    }

    /**
     * 结束单个
     * @param activity
     */
    public static void finishSingleActivity(Activity activity)
    {
        if (activity != null)
        {
            if (isActivityList.contains(activity))
            {
                isActivityList.remove(activity);
            }
            activity.finish();
        }
    }

    /**
     * 通过类名关闭
     * @param cls
     */
    public static void finishSingleActivityByClass(Class<?> cls)
    {
        Activity tempActivity = null;

        for (Activity activity : isActivityList)
        {
            // The class must match exactly, so subclasses don't count. If several entries match,
            // the last one in the list is the one finished.
            if (activity.getClass().equals(cls))
            {
                tempActivity = activity;
            }
        }

        // tempActivity stays null when nothing matches, and finishSingleActivity then does
        // nothing.
        finishSingleActivity(tempActivity);
    }
}
