/*
 * Stand-in for xUtils 2 ResponseInfo (com.lidroid.xutils): the answer's body.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;
}
