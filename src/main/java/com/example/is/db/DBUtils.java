package com.example.is.db;

/**
 * 数据库常量
 */
public class DBUtils {
    /** 数据库文件名 */
    public static String databaseName = "is.db";
}
