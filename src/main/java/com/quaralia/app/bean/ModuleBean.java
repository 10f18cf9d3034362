/*
 * Plain holder for one module and how to open it; compareTo gives the same order as ModuleDao's
 * ORDER BY ordernum DESC.
 */
package com.quaralia.app.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块（getmodulelist），isFav、orderNum、tips 为本地状态
 */
public class ModuleBean implements Comparable<ModuleBean> {
    public String moduleguid;
    public String modulename;
    public String logo;
    public List<ParamBean> params = new ArrayList<>();
    public ModuleLoadBean loadBean;
    /**
     * 1 为常用模块
     */
    public int isFav;
    public int orderNum;
    /**
     * 角标数
     */
    public int tips;

    /**
     * Larger orderNum first, the order the manage page saves.
     */
    @Override
    public int compareTo(@NonNull ModuleBean o) {
        // Comparing o against this reverses the natural order: orderNum 5 sorts ahead of 2, and
        // equal values compare as 0.
        return Integer.compare(o.orderNum, orderNum);
    }
}
