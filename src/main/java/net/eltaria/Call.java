/*
 * Declares a request call that runs through execute or through enqueue with a Callback, can be
 * cancelled, and is made by a Factory.
 */
package net.eltaria;

public interface Call extends Cloneable {

    void enqueue(Callback responseCallback);

    //取消调用
    void cancel();

    Response execute();

    boolean isCanceled();

    // 定义一个接口，Factory。这个工厂可以生产新的Call对象
    interface Factory {
        Call newCall(Request request);
    }
}
