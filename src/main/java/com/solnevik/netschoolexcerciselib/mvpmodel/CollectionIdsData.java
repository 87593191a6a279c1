/*
 * Wraps a single list of integer question ids under the field resutls.
 */
package com.solnevik.netschoolexcerciselib.mvpmodel;

import java.util.List;

/**
 * 某知识点下收藏题或错题的题目 id 列表。
 */
public class CollectionIdsData {
    public List<Integer> resutls;
}
