package app.gson.converter;

import httpclient.RequestContent;
import httpclient.ResponseContent;

import rest.PhotoGlideListener;
import rest.RestClient;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends PhotoGlideListener.AudioPlayStateRunnable {
  public final Gson gson;

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override public PhotoGlideListener<?, RequestContent> requestBodyConverter(Type type, Annotation[] parameterAnnotations,   Annotation[] methodAnnotations, RestClient retrofit) {
    // TypeToken keeps the full generic type, so a parameterised body type gets an adapter for its
    // type arguments too.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new RequestBodyConverter<>(gson, adapter);
  }

  @Override
  public PhotoGlideListener<ResponseContent, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                     RestClient retrofit) {
    // Every call builds a new converter, but all of them share this factory's single Gson
    // instance.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
