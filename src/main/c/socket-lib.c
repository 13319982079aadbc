/* libsocket-lib: the JNI library of cn.galtalin.jkf.socket.TcpModule (being written). */
#include <jni.h>
