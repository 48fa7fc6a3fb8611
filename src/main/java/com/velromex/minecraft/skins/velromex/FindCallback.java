/*
 * Receives the outcome of one request: onSuccess gets the result, and onFailure gets the
 * exception.
 */
package com.velromex.minecraft.skins.velromex;

public interface FindCallback<T>
{
    void onSuccess(T object);
    void onFailure(Exception e);
}
