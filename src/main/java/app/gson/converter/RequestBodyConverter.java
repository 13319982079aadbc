package app.gson.converter;

import httpclient.ByteStringRequestContent;
import httpclient.ContentType;

import buffer.PhotoPageSelectRunnable;
import buffer.PhotoLoadRunnable;

import rest.PhotoGlideListener;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class RequestBodyConverter<T> implements PhotoGlideListener {
  /**
   * The charset declared here must stay in step with the writer encoding used in convert.
   */
  public static final ContentType MEDIA_TYPE = ContentType.parse("application/json; charset=UTF-8");
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public final Gson gson;
  public final TypeAdapter<T> adapter;

  public RequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public Object convert(Object value) throws IOException {
    PhotoLoadRunnable buffer = new PhotoLoadRunnable();
    OutputStreamWriter writer = new OutputStreamWriter(new PhotoPageSelectRunnable(buffer), UTF_8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, (T) value);
    // Closing flushes the character writer into the buffer. Reading the buffer before this can
    // miss the last written bytes.
    jsonWriter.close();
    return new ByteStringRequestContent(MEDIA_TYPE, buffer.readByteString());
  }
}
