package app.gson.converter;

import httpclient.ContentType;
import httpclient.ResponseContent;
import httpclient.util.HttpUtil;

import rest.PhotoGlideListener;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

public final class GsonResponseBodyConverter<T> implements PhotoGlideListener {
  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public Object convert(Object o) throws IOException {
    ResponseContent value = (ResponseContent) o;
    Reader reader = value.reader;
    if (reader == null) {
      // Falls back to the default charset when the content type names none.
      ContentType contentType;
      reader = new ResponseContent.AudioPlayStateRunnable(value.source(),
          (contentType = value.contentType()) != null
              ? contentType.charset(HttpUtil.DEFAULT_CHARSET)
              : HttpUtil.DEFAULT_CHARSET);
      // Caches the wrapped reader on the response so a later convert call on the same response
      // reuses it.
      value.reader = reader;
    }
    JsonReader jsonReader = gson.newJsonReader(reader);
    try {
      T result = adapter.read(jsonReader);
      // Trailing content after the first value, such as a second object, fails the conversion
      // instead of being silently dropped.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // The response is closed whether reading succeeds or throws.
      value.close();
    }
  }
}
