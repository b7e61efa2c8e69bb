/*
 * Response model whose private fields have no setters and are filled reflectively. getRoutes on
 * the nested Data returns its routes array, null if it was never filled.
 */
package com.bm001.arena.rn.router;

/**
 * 路由表接口（api/map）的返回：{status, data:{routes:[...]}}，status 为 1 表示成功
 */
public class RouterResponse {

    private int status;

    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private Router[] routes;

        public Router[] getRoutes() {
            return routes;
        }
    }
}
