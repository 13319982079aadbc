/*
 * libsocket-lib: the JNI library of cn.galtalin.jkf.socket.TcpModule (the app's own native
 * socket layer, written here because the given tree has only its Java side).
 *
 * Wire format (both directions, every message):
 *     [int32 type, big-endian][uint32 length, big-endian][length bytes of payload]
 * A length above 64 MiB is a protocol error. Ints inside payloads are the Java side's business.
 *
 * Client info (nativeSendClientInfo) goes out as message type 7, which no other message uses in
 * either direction:
 *     [int32 type][int32 n][n bytes sysVer, UTF-8][int32 m][m bytes name, UTF-8]   (ints big-endian;
 *     a null string is sent with length 0)
 *
 * Handles: nativeInit returns a module id (> 0); nativeConnect returns a connection id (> 0, unique
 * in the process) or -1. Ids are looked up in tables, so a stale or zero handle is refused, never
 * dereferenced. nativeSend returns the bytes written including the 8-byte header, or -1 (unknown
 * handle, bad from/to, `to` beyond the bound buffer, send error; a failed send ends the
 * connection). nativeDisconnect closes and delivers event 2 itself, on the calling thread before
 * it returns (an exception thrown by the callback stays pending for the caller); nativeDestroy
 * closes everything the module holds and no callback reaches it afterwards.
 *
 * Events the library makes itself, delivered through
 *     long onJniMessageReceived(long conn, int what, Object payload, long unused, int len):
 *   3  String peer ip   first, from the reader thread of a connection made by nativeConnect;
 *   1  String peer ip   first, from the reader thread of a connection accepted by the server;
 *   2  payload = String peer ip when the peer closed the connection between two messages or
 *      nativeDisconnect closed it, null when it ended by an error (read/send error, peer closing
 *      in the middle of a message, bad length). Delivered at most once per connection, and not
 *      after nativeDestroy.
 * Every received message is delivered as (conn, type, byte[] payload, 0, payload length) on the
 * connection's own reader thread, in order. 8194 (video) and 8195 (audio) are copied into the
 * direct ByteBuffer bound by nativeBindMediaBuffer instead and delivered with payload null and len
 * = the frame size (a frame larger than the buffer is not copied; the Java side drops it by its
 * size check); with no buffer bound they come as byte[]. setMediaDecoderReady(false) makes the
 * reader drop incoming 8194/8195 frames until it is set true again (a connection starts ready).
 *
 * Threads: one detached reader thread per connection, attached to the JVM as a daemon thread for
 * its lifetime. Sends are serialised by a mutex per connection and may come from any thread.
 * nativeStartServer(mod, localIp) listens on TCP port 6666 at localIp (WifiInfo int: first octet
 * in the lowest byte; 0 = any address) and treats every accepted client like a connection.
 */
#define _GNU_SOURCE
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <sys/uio.h>

#define EV_CONNECT 1
#define EV_CLOSED 2
#define EV_CONNECTED 3
#define MSG_CLIENT_INFO 7
#define MSG_VIDEO 8194
#define MSG_AUDIO 8195

#define MAX_PAYLOAD (64u * 1024u * 1024u)
#define CONNECT_TIMEOUT_MS 10000
#define SEND_TIMEOUT_S 15
#define SERVER_PORT 6666

typedef struct module module_t;
typedef struct conn conn_t;

struct conn {
    conn_t *next;
    module_t *mod;
    jlong id;
    int fd;                 /* closed only when the last reference goes */
    int server_side;        /* accepted by the server: first event is 1 instead of 3 */
    char peer[INET6_ADDRSTRLEN];
    /* guarded by g_lock */
    int refs;
    int local_close;        /* closed by nativeDisconnect/nativeDestroy: no more callbacks */
    int broken;             /* a send failed: the connection ends as an error */
    /* guarded by send_lock: the socket's write side */
    pthread_mutex_t send_lock;
    /* guarded by buf_lock: bound media buffers and flags */
    pthread_mutex_t buf_lock;
    jobject vbuf, abuf;     /* global refs keeping the direct buffers alive */
    unsigned char *vaddr, *aaddr;
    size_t vsize, asize;
    int media_ready;
    int udp_audio, udp_video, udp_host;
};

struct module {
    module_t *next;
    jlong id;
    jobject thiz;           /* global ref to the TcpModule */
    jmethodID on_msg;
    /* guarded by g_lock */
    int refs;               /* the handle + each reader thread + each running native call */
    int destroyed;
    conn_t *conns;          /* open connections; the list holds one reference to each */
    int listen_fd;
    int server_running;
    pthread_t accept_thread;
};

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static module_t *g_modules;
static jlong g_next_module_id = 1;
static jlong g_next_conn_id = 1;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    g_vm = vm;
    return JNI_VERSION_1_6;
}

/* ---------------------------------------------------------------- references */

static module_t *module_get(jlong id)
{
    module_t *m;
    pthread_mutex_lock(&g_lock);
    for (m = g_modules; m != NULL; m = m->next) {
        if (m->id == id && !m->destroyed) {
            m->refs++;
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return m;
}

static void module_put(JNIEnv *env, module_t *m)
{
    int last;
    pthread_mutex_lock(&g_lock);
    last = --m->refs == 0;
    pthread_mutex_unlock(&g_lock);
    if (last) {
        (*env)->DeleteGlobalRef(env, m->thiz);
        free(m);
    }
}

static conn_t *conn_get(module_t *m, jlong id)
{
    conn_t *c;
    pthread_mutex_lock(&g_lock);
    for (c = m->conns; c != NULL; c = c->next) {
        if (c->id == id) {
            c->refs++;
            break;
        }
    }
    pthread_mutex_unlock(&g_lock);
    return c;
}

static void conn_put(JNIEnv *env, conn_t *c)
{
    int last;
    pthread_mutex_lock(&g_lock);
    last = --c->refs == 0;
    pthread_mutex_unlock(&g_lock);
    if (!last)
        return;
    close(c->fd);
    if (c->vbuf != NULL)
        (*env)->DeleteGlobalRef(env, c->vbuf);
    if (c->abuf != NULL)
        (*env)->DeleteGlobalRef(env, c->abuf);
    pthread_mutex_destroy(&c->send_lock);
    pthread_mutex_destroy(&c->buf_lock);
    free(c);
}

/* Removes c from its module's list (g_lock held); returns 1 if it was there. */
static int conn_unlink_locked(conn_t *c)
{
    conn_t **p;
    for (p = &c->mod->conns; *p != NULL; p = &(*p)->next) {
        if (*p == c) {
            *p = c->next;
            c->next = NULL;
            return 1;
        }
    }
    return 0;
}

static JNIEnv *attach_thread(void)
{
    static char name[] = "socket-lib";
    JavaVMAttachArgs args;
    JNIEnv *env = NULL;
    args.version = JNI_VERSION_1_6;
    args.name = name;
    args.group = NULL;
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, &args) != JNI_OK)
        return NULL;
    return env;
}

/* ---------------------------------------------------------------- socket i/o */

static uint32_t be32(const unsigned char *p)
{
    return ((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | p[3];
}

static void put_be32(unsigned char *p, uint32_t v)
{
    p[0] = (unsigned char)(v >> 24);
    p[1] = (unsigned char)(v >> 16);
    p[2] = (unsigned char)(v >> 8);
    p[3] = (unsigned char)v;
}

/* Reads exactly n bytes: returns n, 0 on end of stream before the first byte, -1 otherwise. */
static ssize_t read_full(int fd, unsigned char *buf, size_t n)
{
    size_t got = 0;
    while (got < n) {
        ssize_t r = recv(fd, buf + got, n - got, 0);
        if (r > 0) {
            got += (size_t)r;
        } else if (r == 0) {
            return got == 0 ? 0 : -1;
        } else if (errno != EINTR) {
            return -1;
        }
    }
    return (ssize_t)n;
}

/* Writes one framed message; returns the bytes written (8 + len) or -1. */
static int send_frame(int fd, jint type, const unsigned char *payload, size_t len)
{
    unsigned char hdr[8];
    struct iovec iov[2];
    struct msghdr msg;
    size_t left = sizeof(hdr) + len;
    put_be32(hdr, (uint32_t)type);
    put_be32(hdr + 4, (uint32_t)len);
    iov[0].iov_base = hdr;
    iov[0].iov_len = sizeof(hdr);
    iov[1].iov_base = (void *)payload;
    iov[1].iov_len = len;
    memset(&msg, 0, sizeof(msg));
    msg.msg_iov = iov;
    msg.msg_iovlen = len > 0 ? 2 : 1;
    while (left > 0) {
        ssize_t w = sendmsg(fd, &msg, MSG_NOSIGNAL);
        if (w < 0) {
            if (errno == EINTR)
                continue;
            return -1;
        }
        left -= (size_t)w;
        while (w > 0) {
            if ((size_t)w >= msg.msg_iov->iov_len) {
                w -= (ssize_t)msg.msg_iov->iov_len;
                msg.msg_iov++;
                msg.msg_iovlen--;
            } else {
                msg.msg_iov->iov_base = (unsigned char *)msg.msg_iov->iov_base + w;
                msg.msg_iov->iov_len -= (size_t)w;
                w = 0;
            }
        }
    }
    return (int)(sizeof(hdr) + len);
}

/* Sends under the connection's lock; a failed send ends the connection as an error. */
static int conn_send(conn_t *c, jint type, const unsigned char *payload, size_t len)
{
    int rc = send_frame(c->fd, type, payload, len);
    if (rc < 0) {
        pthread_mutex_lock(&g_lock);
        c->broken = 1;
        pthread_mutex_unlock(&g_lock);
        shutdown(c->fd, SHUT_RDWR);
    }
    return rc;
}

static void tune_socket(int fd)
{
    int one = 1;
    struct timeval tv;
    tv.tv_sec = SEND_TIMEOUT_S;
    tv.tv_usec = 0;
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof(one));
    setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof(tv));
}

static void addr_to_string(const struct sockaddr *sa, char *out, size_t size)
{
    out[0] = '\0';
    if (sa->sa_family == AF_INET)
        inet_ntop(AF_INET, &((const struct sockaddr_in *)sa)->sin_addr, out, (socklen_t)size);
    else if (sa->sa_family == AF_INET6)
        inet_ntop(AF_INET6, &((const struct sockaddr_in6 *)sa)->sin6_addr, out, (socklen_t)size);
}

/* Blocking connect with a timeout; returns the socket or -1, and the peer's address as text. */
static int tcp_connect(const char *host, int port, char *peer, size_t peer_size)
{
    struct addrinfo hints, *res, *ai;
    char port_str[16];
    int fd = -1;
    if (port <= 0 || port > 65535)
        return -1;
    snprintf(port_str, sizeof(port_str), "%d", port);
    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port_str, &hints, &res) != 0)
        return -1;
    for (ai = res; ai != NULL; ai = ai->ai_next) {
        int flags, rc, err = 0;
        socklen_t err_len = sizeof(err);
        fd = socket(ai->ai_family, ai->ai_socktype | SOCK_CLOEXEC, ai->ai_protocol);
        if (fd < 0)
            continue;
        flags = fcntl(fd, F_GETFL, 0);
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
        rc = connect(fd, ai->ai_addr, ai->ai_addrlen);
        if (rc < 0 && errno == EINPROGRESS) {
            struct pollfd pfd;
            pfd.fd = fd;
            pfd.events = POLLOUT;
            pfd.revents = 0;
            do {
                rc = poll(&pfd, 1, CONNECT_TIMEOUT_MS);
            } while (rc < 0 && errno == EINTR);
            if (rc == 1 && getsockopt(fd, SOL_SOCKET, SO_ERROR, &err, &err_len) == 0 && err == 0)
                rc = 0;
            else
                rc = -1;
        }
        if (rc == 0) {
            fcntl(fd, F_SETFL, flags);
            tune_socket(fd);
            addr_to_string(ai->ai_addr, peer, peer_size);
            break;
        }
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

/* ---------------------------------------------------------------- reader thread */

static void deliver(JNIEnv *env, conn_t *c, jint what, jobject payload, jint len)
{
    module_t *m = c->mod;
    int ok;
    pthread_mutex_lock(&g_lock);
    ok = !m->destroyed && !c->local_close;
    pthread_mutex_unlock(&g_lock);
    if (!ok)
        return;
    (*env)->CallLongMethod(env, m->thiz, m->on_msg, c->id, what, payload, (jlong)0, len);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* Reads and delivers messages; returns 1 when the peer closed between two messages, else 0. */
static int read_loop(JNIEnv *env, conn_t *c)
{
    unsigned char hdr[8];
    unsigned char *buf = NULL;
    size_t cap = 0;
    int clean = 0;
    for (;;) {
        jint type;
        uint32_t len;
        jbyteArray arr;
        ssize_t r = read_full(c->fd, hdr, sizeof(hdr));
        if (r == 0)
            clean = 1;
        if (r <= 0)
            break;
        type = (jint)be32(hdr);
        len = be32(hdr + 4);
        if (len > MAX_PAYLOAD)
            break;
        if (len > cap) {
            unsigned char *grown = realloc(buf, len);
            if (grown == NULL)
                break;
            buf = grown;
            cap = len;
        }
        if (len > 0 && read_full(c->fd, buf, len) != (ssize_t)len)
            break;
        if (type == MSG_VIDEO || type == MSG_AUDIO) {
            int bound, drop = 0;
            unsigned char *dst;
            size_t dst_size;
            pthread_mutex_lock(&c->buf_lock);
            dst = type == MSG_VIDEO ? c->vaddr : c->aaddr;
            dst_size = type == MSG_VIDEO ? c->vsize : c->asize;
            bound = dst != NULL;
            if (bound && !c->media_ready)
                drop = 1;
            else if (bound && len <= dst_size && len > 0)
                memcpy(dst, buf, len);
            pthread_mutex_unlock(&c->buf_lock);
            if (drop)
                continue;
            if (bound) {
                deliver(env, c, type, NULL, (jint)len);
                continue;
            }
        }
        arr = (*env)->NewByteArray(env, (jsize)len);
        if (arr == NULL) {
            (*env)->ExceptionClear(env);
            break;
        }
        if (len > 0)
            (*env)->SetByteArrayRegion(env, arr, 0, (jsize)len, (const jbyte *)buf);
        deliver(env, c, type, arr, (jint)len);
        (*env)->DeleteLocalRef(env, arr);
    }
    free(buf);
    return clean;
}

static void *reader_main(void *arg)
{
    conn_t *c = arg;
    module_t *m = c->mod;
    JNIEnv *env = attach_thread();
    jstring ip;
    int clean, in_list, notify;
    if (env == NULL) {
        /* cannot call Java: just close the socket (the memory stays, this never happens) */
        fprintf(stderr, "socket-lib: cannot attach reader thread\n");
        shutdown(c->fd, SHUT_RDWR);
        return NULL;
    }
    ip = (*env)->NewStringUTF(env, c->peer);
    deliver(env, c, c->server_side ? EV_CONNECT : EV_CONNECTED, ip, 0);
    (*env)->DeleteLocalRef(env, ip);

    clean = read_loop(env, c);

    pthread_mutex_lock(&g_lock);
    notify = !c->local_close && !m->destroyed;
    clean = clean && !c->broken;
    in_list = conn_unlink_locked(c);
    pthread_mutex_unlock(&g_lock);
    shutdown(c->fd, SHUT_RDWR);
    if (in_list)
        conn_put(env, c);
    if (notify) {
        jstring payload = clean ? (*env)->NewStringUTF(env, c->peer) : NULL;
        deliver(env, c, EV_CLOSED, payload, 0);
        if (payload != NULL)
            (*env)->DeleteLocalRef(env, payload);
    }
    conn_put(env, c);
    module_put(env, m);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* Registers a connected socket with m and starts its reader; returns the id or -1. */
static jlong conn_start(JNIEnv *env, module_t *m, int fd, const char *peer, int server_side)
{
    pthread_attr_t attr;
    pthread_t thread;
    conn_t *c = calloc(1, sizeof(*c));
    int rc;
    if (c == NULL) {
        close(fd);
        return -1;
    }
    c->mod = m;
    c->fd = fd;
    c->server_side = server_side;
    c->media_ready = 1;
    snprintf(c->peer, sizeof(c->peer), "%s", peer);
    pthread_mutex_init(&c->send_lock, NULL);
    pthread_mutex_init(&c->buf_lock, NULL);
    c->refs = 2; /* the module's list and the reader thread */

    pthread_mutex_lock(&g_lock);
    if (m->destroyed) {
        pthread_mutex_unlock(&g_lock);
        c->refs = 1;
        conn_put(env, c);
        return -1;
    }
    c->id = g_next_conn_id++;
    c->next = m->conns;
    m->conns = c;
    m->refs++; /* the reader thread's */
    pthread_mutex_unlock(&g_lock);

    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    rc = pthread_create(&thread, &attr, reader_main, c);
    pthread_attr_destroy(&attr);
    if (rc != 0) {
        int in_list;
        pthread_mutex_lock(&g_lock);
        in_list = conn_unlink_locked(c);
        pthread_mutex_unlock(&g_lock);
        if (in_list)
            conn_put(env, c);
        conn_put(env, c);
        module_put(env, m);
        return -1;
    }
    return c->id;
}

/* ---------------------------------------------------------------- server */

static void *accept_main(void *arg)
{
    module_t *m = arg;
    JNIEnv *env = attach_thread();
    if (env == NULL)
        return NULL;
    for (;;) {
        struct sockaddr_storage ss;
        socklen_t len = sizeof(ss);
        char peer[INET6_ADDRSTRLEN];
        int fd = accept4(m->listen_fd, (struct sockaddr *)&ss, &len, SOCK_CLOEXEC);
        if (fd < 0) {
            if (errno == EINTR || errno == ECONNABORTED)
                continue;
            break;
        }
        tune_socket(fd);
        addr_to_string((struct sockaddr *)&ss, peer, sizeof(peer));
        conn_start(env, m, fd, peer, 1);
    }
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

/* Stops m's server if it runs (caller holds a module reference); returns 1 if one was stopped. */
static int server_stop(module_t *m)
{
    int running, fd;
    pthread_t thread;
    pthread_mutex_lock(&g_lock);
    running = m->server_running;
    m->server_running = 0;
    fd = m->listen_fd;
    thread = m->accept_thread;
    pthread_mutex_unlock(&g_lock);
    if (!running)
        return 0;
    shutdown(fd, SHUT_RDWR);
    pthread_join(thread, NULL);
    close(fd);
    pthread_mutex_lock(&g_lock);
    m->listen_fd = -1;
    pthread_mutex_unlock(&g_lock);
    return 1;
}

/* ---------------------------------------------------------------- strings */

/* UTF-8 bytes of a Java string (real UTF-8, not JNI's modified UTF-8); "" for null. */
static unsigned char *utf8_of(JNIEnv *env, jstring s, size_t *out_len)
{
    jsize n, i;
    const jchar *u;
    unsigned char *out, *p;
    *out_len = 0;
    if (s == NULL)
        return calloc(1, 1);
    n = (*env)->GetStringLength(env, s);
    u = (*env)->GetStringChars(env, s, NULL);
    if (u == NULL)
        return NULL;
    out = malloc((size_t)n * 3 + 1);
    if (out == NULL) {
        (*env)->ReleaseStringChars(env, s, u);
        return NULL;
    }
    p = out;
    for (i = 0; i < n; i++) {
        uint32_t cp = u[i];
        if (cp >= 0xD800 && cp <= 0xDBFF && i + 1 < n && u[i + 1] >= 0xDC00 && u[i + 1] <= 0xDFFF) {
            cp = 0x10000 + ((cp - 0xD800) << 10) + (u[i + 1] - 0xDC00);
            i++;
        } else if (cp >= 0xD800 && cp <= 0xDFFF) {
            cp = 0xFFFD; /* lone surrogate */
        }
        if (cp < 0x80) {
            *p++ = (unsigned char)cp;
        } else if (cp < 0x800) {
            *p++ = (unsigned char)(0xC0 | (cp >> 6));
            *p++ = (unsigned char)(0x80 | (cp & 0x3F));
        } else if (cp < 0x10000) {
            *p++ = (unsigned char)(0xE0 | (cp >> 12));
            *p++ = (unsigned char)(0x80 | ((cp >> 6) & 0x3F));
            *p++ = (unsigned char)(0x80 | (cp & 0x3F));
        } else {
            *p++ = (unsigned char)(0xF0 | (cp >> 18));
            *p++ = (unsigned char)(0x80 | ((cp >> 12) & 0x3F));
            *p++ = (unsigned char)(0x80 | ((cp >> 6) & 0x3F));
            *p++ = (unsigned char)(0x80 | (cp & 0x3F));
        }
    }
    (*env)->ReleaseStringChars(env, s, u);
    *out_len = (size_t)(p - out);
    return out;
}

/* ---------------------------------------------------------------- native methods */

JNIEXPORT jlong JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeInit(JNIEnv *env, jobject thiz)
{
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID on_msg = (*env)->GetMethodID(env, cls, "onJniMessageReceived",
                                           "(JILjava/lang/Object;JI)J");
    module_t *m;
    (*env)->DeleteLocalRef(env, cls);
    if (on_msg == NULL)
        return 0; /* NoSuchMethodError pending */
    m = calloc(1, sizeof(*m));
    if (m == NULL)
        return 0;
    m->thiz = (*env)->NewGlobalRef(env, thiz);
    m->on_msg = on_msg;
    m->refs = 1; /* the handle */
    m->listen_fd = -1;
    pthread_mutex_lock(&g_lock);
    m->id = g_next_module_id++;
    m->next = g_modules;
    g_modules = m;
    pthread_mutex_unlock(&g_lock);
    return m->id;
}

JNIEXPORT void JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeDestroy(JNIEnv *env, jobject thiz, jlong mod)
{
    module_t *m, **p;
    conn_t *list, *c;
    pthread_mutex_lock(&g_lock);
    for (p = &g_modules; *p != NULL; p = &(*p)->next) {
        if ((*p)->id == mod)
            break;
    }
    m = *p;
    if (m == NULL || m->destroyed) {
        pthread_mutex_unlock(&g_lock);
        return;
    }
    m->destroyed = 1;
    *p = m->next;
    m->next = NULL;
    list = m->conns;
    m->conns = NULL;
    for (c = list; c != NULL; c = c->next) {
        c->local_close = 1;
        shutdown(c->fd, SHUT_RDWR);
    }
    pthread_mutex_unlock(&g_lock);

    server_stop(m);
    while (list != NULL) {
        c = list;
        list = c->next;
        c->next = NULL;
        conn_put(env, c); /* the list's reference; readers drop theirs as they end */
    }
    module_put(env, m); /* the handle's reference */
}

JNIEXPORT jlong JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeConnect(JNIEnv *env, jobject thiz, jlong mod,
                                                     jstring addr, jint port)
{
    module_t *m;
    const char *host;
    char peer[INET6_ADDRSTRLEN];
    int fd;
    jlong id;
    if (addr == NULL)
        return -1;
    m = module_get(mod);
    if (m == NULL)
        return -1;
    host = (*env)->GetStringUTFChars(env, addr, NULL);
    if (host == NULL) {
        module_put(env, m);
        return -1;
    }
    fd = tcp_connect(host, port, peer, sizeof(peer));
    (*env)->ReleaseStringUTFChars(env, addr, host);
    id = fd < 0 ? -1 : conn_start(env, m, fd, peer, 0);
    module_put(env, m);
    return id;
}

JNIEXPORT jboolean JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeDisconnect(JNIEnv *env, jobject thiz, jlong mod,
                                                        jlong conn)
{
    module_t *m = module_get(mod);
    conn_t *c;
    int found = 0;
    if (m == NULL)
        return JNI_FALSE;
    pthread_mutex_lock(&g_lock);
    for (c = m->conns; c != NULL; c = c->next) {
        if (c->id == conn)
            break;
    }
    if (c != NULL) {
        c->local_close = 1;
        found = conn_unlink_locked(c);
        shutdown(c->fd, SHUT_RDWR);
    }
    pthread_mutex_unlock(&g_lock);
    if (found) {
        /* event 2 on the caller's thread, before it goes on (e.g. to connect elsewhere) */
        jstring ip = (*env)->NewStringUTF(env, c->peer);
        if (ip != NULL) {
            (*env)->CallLongMethod(env, m->thiz, m->on_msg, c->id, EV_CLOSED, ip, (jlong)0, 0);
            (*env)->DeleteLocalRef(env, ip);
        }
        conn_put(env, c); /* the list's reference */
    }
    module_put(env, m);
    return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_setMediaDecoderReady(JNIEnv *env, jobject thiz, jlong mod,
                                                            jlong conn, jboolean ready)
{
    module_t *m = module_get(mod);
    conn_t *c;
    if (m == NULL)
        return;
    c = conn_get(m, conn);
    if (c != NULL) {
        pthread_mutex_lock(&c->buf_lock);
        c->media_ready = ready ? 1 : 0;
        pthread_mutex_unlock(&c->buf_lock);
        conn_put(env, c);
    }
    module_put(env, m);
}

JNIEXPORT jint JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeSend(JNIEnv *env, jobject thiz, jlong mod, jlong conn,
                                                  jint type, jbyteArray data, jint from, jint to)
{
    module_t *m = module_get(mod);
    conn_t *c;
    int rc = -1;
    if (m == NULL)
        return -1;
    c = conn_get(m, conn);
    if (c == NULL) {
        module_put(env, m);
        return -1;
    }
    if (data != NULL) {
        jsize n = (*env)->GetArrayLength(env, data);
        if (from >= 0 && to >= from && to <= n) {
            size_t len = (size_t)(to - from);
            unsigned char *payload = malloc(len > 0 ? len : 1);
            if (payload != NULL) {
                (*env)->GetByteArrayRegion(env, data, from, (jsize)len, (jbyte *)payload);
                pthread_mutex_lock(&c->send_lock);
                rc = conn_send(c, type, payload, len);
                pthread_mutex_unlock(&c->send_lock);
                free(payload);
            }
        }
    } else {
        pthread_mutex_lock(&c->send_lock);
        if (type == MSG_VIDEO || type == MSG_AUDIO) {
            /* the first `to` bytes of the bound buffer; the lock keeps it bound while sending */
            pthread_mutex_lock(&c->buf_lock);
            unsigned char *src = type == MSG_VIDEO ? c->vaddr : c->aaddr;
            size_t size = type == MSG_VIDEO ? c->vsize : c->asize;
            if (to == 0)
                rc = conn_send(c, type, NULL, 0);
            else if (to > 0 && src != NULL && (size_t)to <= size)
                rc = conn_send(c, type, src, (size_t)to);
            pthread_mutex_unlock(&c->buf_lock);
        } else {
            rc = conn_send(c, type, NULL, 0);
        }
        pthread_mutex_unlock(&c->send_lock);
    }
    conn_put(env, c);
    module_put(env, m);
    return rc;
}

JNIEXPORT jboolean JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeStartServer(JNIEnv *env, jobject thiz, jlong mod,
                                                         jint local_ip)
{
    module_t *m = module_get(mod);
    struct sockaddr_in sa;
    uint32_t ip = (uint32_t)local_ip;
    int fd, one = 1, ok = 0;
    if (m == NULL)
        return JNI_FALSE;
    fd = socket(AF_INET, SOCK_STREAM | SOCK_CLOEXEC, 0);
    if (fd >= 0) {
        memset(&sa, 0, sizeof(sa));
        sa.sin_family = AF_INET;
        sa.sin_port = htons(SERVER_PORT);
        /* WifiInfo order: the first octet is the lowest byte */
        sa.sin_addr.s_addr = htonl(((ip & 0xFF) << 24) | (((ip >> 8) & 0xFF) << 16)
                                   | (((ip >> 16) & 0xFF) << 8) | ((ip >> 24) & 0xFF));
        setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof(one));
        if (bind(fd, (struct sockaddr *)&sa, sizeof(sa)) == 0 && listen(fd, 4) == 0) {
            pthread_mutex_lock(&g_lock);
            if (!m->server_running && m->listen_fd < 0 && !m->destroyed) {
                m->listen_fd = fd;
                if (pthread_create(&m->accept_thread, NULL, accept_main, m) == 0) {
                    m->server_running = 1;
                    ok = 1;
                } else {
                    m->listen_fd = -1;
                }
            }
            pthread_mutex_unlock(&g_lock);
        }
        if (!ok)
            close(fd);
    }
    module_put(env, m);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeStopServer(JNIEnv *env, jobject thiz, jlong mod)
{
    module_t *m = module_get(mod);
    int stopped;
    if (m == NULL)
        return JNI_FALSE;
    stopped = server_stop(m);
    module_put(env, m);
    return stopped ? JNI_TRUE : JNI_FALSE;
}

/* Binds one buffer slot; a null buffer unbinds it. Returns 0 if buf is not a direct buffer. */
static int bind_buffer(JNIEnv *env, jobject buf, jint size, jobject *ref, unsigned char **addr,
                       size_t *cap)
{
    unsigned char *a = NULL;
    jlong capacity = 0;
    if (buf != NULL) {
        a = (*env)->GetDirectBufferAddress(env, buf);
        capacity = (*env)->GetDirectBufferCapacity(env, buf);
        if (a == NULL || capacity < 0)
            return 0;
    }
    if (*ref != NULL)
        (*env)->DeleteGlobalRef(env, *ref);
    *ref = buf != NULL ? (*env)->NewGlobalRef(env, buf) : NULL;
    *addr = a;
    *cap = (size > 0 && (jlong)size < capacity) ? (size_t)size : (size_t)capacity;
    return 1;
}

JNIEXPORT jboolean JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeBindMediaBuffer(JNIEnv *env, jobject thiz, jlong mod,
                                                             jlong conn, jobject vbuf, jint vsize,
                                                             jobject abuf, jint asize)
{
    module_t *m = module_get(mod);
    conn_t *c;
    int ok = 0;
    if (m == NULL)
        return JNI_FALSE;
    c = conn_get(m, conn);
    if (c != NULL) {
        pthread_mutex_lock(&c->buf_lock);
        ok = bind_buffer(env, vbuf, vsize, &c->vbuf, &c->vaddr, &c->vsize);
        ok = bind_buffer(env, abuf, asize, &c->abuf, &c->aaddr, &c->asize) && ok;
        pthread_mutex_unlock(&c->buf_lock);
        conn_put(env, c);
    }
    module_put(env, m);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeSetUdpSupport(JNIEnv *env, jobject thiz, jlong mod,
                                                           jlong conn, jboolean audio,
                                                           jboolean video, jboolean host)
{
    /* Only recorded: media always travels over the TCP connection. */
    module_t *m = module_get(mod);
    conn_t *c;
    int rc = -1;
    if (m == NULL)
        return -1;
    c = conn_get(m, conn);
    if (c != NULL) {
        pthread_mutex_lock(&c->buf_lock);
        c->udp_audio = audio ? 1 : 0;
        c->udp_video = video ? 1 : 0;
        c->udp_host = host ? 1 : 0;
        pthread_mutex_unlock(&c->buf_lock);
        conn_put(env, c);
        rc = 0;
    }
    module_put(env, m);
    return rc;
}

JNIEXPORT void JNICALL
Java_cn_galtalin_jkf_socket_TcpModule_nativeSendClientInfo(JNIEnv *env, jobject thiz, jlong mod,
                                                            jlong conn, jstring sys_ver, jint type,
                                                            jstring name)
{
    module_t *m = module_get(mod);
    conn_t *c;
    unsigned char *ver = NULL, *nm = NULL, *payload = NULL;
    size_t ver_len, nm_len;
    if (m == NULL)
        return;
    c = conn_get(m, conn);
    if (c == NULL) {
        module_put(env, m);
        return;
    }
    ver = utf8_of(env, sys_ver, &ver_len);
    nm = utf8_of(env, name, &nm_len);
    if (ver != NULL && nm != NULL)
        payload = malloc(12 + ver_len + nm_len);
    if (payload != NULL) {
        put_be32(payload, (uint32_t)type);
        put_be32(payload + 4, (uint32_t)ver_len);
        memcpy(payload + 8, ver, ver_len);
        put_be32(payload + 8 + ver_len, (uint32_t)nm_len);
        memcpy(payload + 12 + ver_len, nm, nm_len);
        pthread_mutex_lock(&c->send_lock);
        conn_send(c, MSG_CLIENT_INFO, payload, 12 + ver_len + nm_len);
        pthread_mutex_unlock(&c->send_lock);
    }
    free(payload);
    free(ver);
    free(nm);
    conn_put(env, c);
    module_put(env, m);
}
