package com.galtenex.cocoon.core.utils.process;

/**
 * 由ProcessUtils在新线程中执行的任务
 */
public abstract class ThreadJob implements Runnable {

}
