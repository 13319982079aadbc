/*
 * Turns one value into a JSON request body: the adapter writes it through a UTF-8 writer into an
 * in-memory okio Buffer, and the buffered bytes become a body tagged as UTF-8 JSON.
 */
package app.gson.converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class RequestBodyConverter<T> implements Converter {
  public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public Object convert(Object value) throws IOException {
    Buffer buffer = new Buffer();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, (T) value);
    // Closing the JsonWriter flushes and closes the OutputStreamWriter beneath it; without this,
    // characters still held in that writer's buffer would be missing from the bytes read next.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
