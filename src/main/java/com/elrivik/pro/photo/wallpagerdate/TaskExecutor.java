/*
 * Runs threads on a fixed pool of count workers and drops any submission whose name was seen
 * before. Names are never removed, so each name runs at most once per TaskExecutor.
 */
package com.elrivik.pro.photo.wallpagerdate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private int poolSize = 5;
    private ExecutorService executor;
    private List<String> submitted;

    public TaskExecutor(int count){
        this.poolSize = count;
        this.executor = Executors.newFixedThreadPool(poolSize);
        this.submitted = new ArrayList<String>();
    }

    public void execute(final Thread thread, final String name){
        if(!submitted.contains(name)){
            submitted.add(name);
            executor.execute(thread);
        }
    }
}
