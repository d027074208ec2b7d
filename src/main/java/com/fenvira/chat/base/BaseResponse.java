/*
 * Generic reply envelope holding a status, a message and a payload; Gson fills the fields by their
 * names.
 */
package com.fenvira.chat.base;

public class BaseResponse<T> {
    public int m_istatus;
    public String m_strMessage;
    public T m_object;
}
