/*
 * Part of the stand-in for the engine library (stubs/oojava); not the engine.
 * Built as liboojava.11.2.so. JNI_OnLoad registers Bridge.bind, then calls
 * Bridge.bindAll, which binds every native that a <Class>Natives class of the
 * stand-in serves: bind makes a libffi closure that passes the JNI arguments
 * on to the same-named static Java method and registers it with RegisterNatives.
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    jclass cls;             /* stand-in class of the static method */
    jmethodID mid;
    int isStatic;           /* else the receiver is passed first */
    int nargs;
    char types[256];        /* JNI type code of each parameter */
    char ret;
    ffi_cif cif;
    ffi_type *atypes[258];
} Target;

static ffi_type *ffiType(char c) {
    switch (c) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'C': return &ffi_type_uint16;
    case 'S': return &ffi_type_sint16;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'F': return &ffi_type_float;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
    }
}

/* The type code of the descriptor at *p ('L' for objects and arrays); moves p past it. */
static char nextType(const char **p) {
    char c = **p;
    while (**p == '[') (*p)++;
    if (**p == 'L') *p = strchr(*p, ';');
    (*p)++;
    return c == '[' ? 'L' : c;
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data) {
    Target *t = data;
    JNIEnv *env = *(JNIEnv **) args[0];
    jvalue v[257];
    int n = 0;
    if (!t->isStatic) v[n++].l = *(jobject *) args[1];
    for (int i = 0; i < t->nargs; i++) {
        void *a = args[i + 2];
        switch (t->types[i]) {
        case 'Z': v[n++].z = *(jboolean *) a; break;
        case 'B': v[n++].b = *(jbyte *) a; break;
        case 'C': v[n++].c = *(jchar *) a; break;
        case 'S': v[n++].s = *(jshort *) a; break;
        case 'I': v[n++].i = *(jint *) a; break;
        case 'J': v[n++].j = *(jlong *) a; break;
        case 'F': v[n++].f = *(jfloat *) a; break;
        case 'D': v[n++].d = *(jdouble *) a; break;
        default: v[n++].l = *(jobject *) a;
        }
    }
    switch (t->ret) {
    case 'V': (*env)->CallStaticVoidMethodA(env, t->cls, t->mid, v); break;
    case 'Z': *(ffi_arg *) ret = (*env)->CallStaticBooleanMethodA(env, t->cls, t->mid, v); break;
    case 'B': *(ffi_sarg *) ret = (*env)->CallStaticByteMethodA(env, t->cls, t->mid, v); break;
    case 'C': *(ffi_arg *) ret = (*env)->CallStaticCharMethodA(env, t->cls, t->mid, v); break;
    case 'S': *(ffi_sarg *) ret = (*env)->CallStaticShortMethodA(env, t->cls, t->mid, v); break;
    case 'I': *(ffi_sarg *) ret = (*env)->CallStaticIntMethodA(env, t->cls, t->mid, v); break;
    case 'J': *(jlong *) ret = (*env)->CallStaticLongMethodA(env, t->cls, t->mid, v); break;
    case 'F': *(jfloat *) ret = (*env)->CallStaticFloatMethodA(env, t->cls, t->mid, v); break;
    case 'D': *(jdouble *) ret = (*env)->CallStaticDoubleMethodA(env, t->cls, t->mid, v); break;
    default: *(jobject *) ret = (*env)->CallStaticObjectMethodA(env, t->cls, t->mid, v);
    }
}

/* Bridge.bind(Class owner, String name, String signature, boolean isStatic, Method impl) */
static void JNICALL bind(JNIEnv *env, jclass bridge, jclass owner, jstring name, jstring sig,
                         jboolean isStatic, jobject impl) {
    Target *t = calloc(1, sizeof(Target));
    const char *cname = (*env)->GetStringUTFChars(env, name, NULL);
    const char *csig = (*env)->GetStringUTFChars(env, sig, NULL);
    const char *p = csig + 1;
    t->isStatic = isStatic;
    while (*p != ')') t->types[t->nargs++] = nextType(&p);
    p++;
    t->ret = nextType(&p);
    t->mid = (*env)->FromReflectedMethod(env, impl);
    t->cls = (*env)->NewGlobalRef(env, (*env)->CallObjectMethod(env, impl,
        (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/reflect/Method"),
                            "getDeclaringClass", "()Ljava/lang/Class;")));
    t->atypes[0] = &ffi_type_pointer;
    t->atypes[1] = &ffi_type_pointer;
    for (int i = 0; i < t->nargs; i++) t->atypes[i + 2] = ffiType(t->types[i]);
    void *code;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    if (ffi_prep_cif(&t->cif, FFI_DEFAULT_ABI, t->nargs + 2, ffiType(t->ret), t->atypes) == FFI_OK
        && ffi_prep_closure_loc(closure, &t->cif, handler, t, code) == FFI_OK) {
        JNINativeMethod m = { (char *) cname, (char *) csig, code };
        (*env)->RegisterNatives(env, owner, &m, 1);
    } else {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), cname);
    }
    (*env)->ReleaseStringUTFChars(env, name, cname);
    (*env)->ReleaseStringUTFChars(env, sig, csig);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
    jclass bridge = (*env)->FindClass(env, "oojava/Bridge");
    if (bridge == NULL) return JNI_ERR;
    JNINativeMethod m = { "bind",
        "(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;ZLjava/lang/reflect/Method;)V",
        (void *) bind };
    if ((*env)->RegisterNatives(env, bridge, &m, 1) != 0) return JNI_ERR;
    (*env)->CallStaticVoidMethod(env, bridge,
        (*env)->GetStaticMethodID(env, bridge, "bindAll", "()V"));
    if ((*env)->ExceptionCheck(env)) return JNI_ERR;
    return JNI_VERSION_1_8;
}
