package com.example.is.bean.webservice;

/**
 * WebService学校信息
 */
public class School {
}
