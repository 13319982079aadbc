/*
 * A Gson type token for List<ConnectedUser>: the subclass keeps the generic type at runtime, and
 * the constructor ignores its argument.
 */
package app.core.main.ui.tasks;

import cn.galtalin.jkf.connectedmanager.ConnectedUser;
import cn.galtalin.jkf.screenshare.phone.MainActivity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UserListTypeToken extends TypeToken<List<ConnectedUser>> {
    public UserListTypeToken(MainActivity.SpeakerProcessor listener) {
    }
}
