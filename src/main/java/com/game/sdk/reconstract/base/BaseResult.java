/*
 * Generic serializable result with a status flag, error number, error text and typed payload.
 */
package com.game.sdk.reconstract.base;

import java.io.Serializable;

public class BaseResult< T > implements Serializable
{
    private static final long serialVersionUID = 1L;

    public boolean status;
    
    public int errorno;
    
    public String errortext;

    public T data;
}
