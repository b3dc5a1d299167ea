/*
 * Defines a contract for turning a Retrofit Response<T> into a T value.
 */
package com.dalretec.blade.data.net;

import retrofit2.Response;

public interface ResponseConvertor {
    <T> T convert(Response<T> response);
}
