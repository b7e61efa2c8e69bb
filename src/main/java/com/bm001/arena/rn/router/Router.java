/*
 * Route entry whose uri, remote_file and properties have no setters, so only reflection or
 * deserialization can fill them. The local file path is the one field set in code.
 */
package com.bm001.arena.rn.router;

import java.io.Serializable;

/**
 * 路由表（api/map）中的一条路由：uri 如 rn://ehome，remote_file 为 bundle 文件地址
 */
public class Router implements Serializable {

    private String uri;

    private String remote_file;

    private Properties properties;

    //下载到本地的文件路径
    private String local_remote_file;

    public String getUri() {
        return uri;
    }

    public String getRemote_file() {
        return remote_file;
    }

    public Properties getProperties() {
        return properties;
    }

    public String getLocal_remote_file() {
        return local_remote_file;
    }

    public void setLocal_remote_file(String local_remote_file) {
        this.local_remote_file = local_remote_file;
    }
}
