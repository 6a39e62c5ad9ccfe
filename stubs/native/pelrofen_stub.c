/*
 * Stand-in for libPelroFen.so, the app's native sound engine (outside code that can't be had; a
 * sound engine and device are not rebuilt). It implements the JNI functions that the pelrofen classes
 * declare and does the engine's work that needs no sound device:
 * - handles are non-zero pointers to the state below;
 * - the MIDI engine (SonivoxMidiSampler) keeps the voices per channel and note (velocity, held by
 *   the sustain pedal), the program per channel, the pedal, and the metronome level;
 * - the engine (PelroFen) keeps tuning in cents, mixer volume, delay settings, metronome on/off
 *   and volume, pause state, preloaded samples and its file cache;
 * - midiMessage parses raw MIDI: note on (velocity 0 = off), note off, CC64, CC120/CC123, program;
 * - NativeSynth (device add-ons) keeps its own voices;
 * - the player (OboePlayer) plays nothing; its stats come from its own counters and list the voices
 *   sounding now;
 * - PelroFenFileCallback renders the messages of FileCacheType.toLongArray() into 16-bit mono PCM
 *   (a decaying sine per voice at its MIDI pitch) at the given rate, always in a WAV container,
 *   on a worker thread that reports progress (milliseconds rendered) to progress(long); start()
 *   returns when the file is written.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define CHANNELS 16
#define NOTES 128

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static JavaVM *vm;

typedef struct Engine Engine;

typedef struct {
    int velocity[CHANNELS][NOTES]; /* > 0 while the voice sounds */
    int held[CHANNELS][NOTES];     /* key released, voice kept by the pedal */
    int program[CHANNELS];
    int sustain[CHANNELS];
    float metronome_level;
    Engine *engine;
} Midi;

typedef struct Synth {
    float velocity[CHANNELS][NOTES];
    int held[CHANNELS][NOTES];
    int pedal;
    Engine *engine;
    struct Synth *next;
} Synth;

typedef struct {
    int sample_rate, buffer_frames, open_sles, low_latency;
    int affinity[64], affinity_count;
    long long active_ms, resumed_at; /* resumed_at < 0 while paused */
    Engine *engine;
} Player;

struct Engine {
    int buffer_size, format, paused, tuning_cents, metronome_on, preloaded;
    long long metronome_volume;
    float volume;
    long long delay[64];
    int delay_count;
    long long file_cache[4];
    jlong shared_cache;
    Player *player;
    Midi *midi;
    Synth *synths;
};

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static void call_void_string(JNIEnv *env, jobject obj, const char *method, const char *text) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID id = (*env)->GetMethodID(env, cls, method, "(Ljava/lang/String;)V");
    if (id) (*env)->CallVoidMethod(env, obj, id, (*env)->NewStringUTF(env, text));
}

/* ---- voices of the MIDI engine ---- */

static void midi_note_on(Midi *m, int ch, int note, int velocity) {
    if (ch < 0 || ch >= CHANNELS || note < 0 || note >= NOTES) return;
    m->velocity[ch][note] = velocity;
    m->held[ch][note] = 0;
}

static void midi_note_off(Midi *m, int ch, int note) {
    if (ch < 0 || ch >= CHANNELS || note < 0 || note >= NOTES) return;
    if (m->sustain[ch] && m->velocity[ch][note] > 0) m->held[ch][note] = 1;
    else m->velocity[ch][note] = 0;
}

static void midi_silence(Midi *m, int ch) {
    if (ch < 0 || ch >= CHANNELS) return;
    memset(m->velocity[ch], 0, sizeof m->velocity[ch]);
    memset(m->held[ch], 0, sizeof m->held[ch]);
}

static void midi_pedal(Midi *m, int ch, int down) {
    m->sustain[ch] = down;
    if (!down)
        for (int n = 0; n < NOTES; n++)
            if (m->held[ch][n]) m->held[ch][n] = m->velocity[ch][n] = 0;
}

static void midi_raw(Midi *m, const unsigned char *d, int len) {
    if (len < 2) return;
    int type = d[0] >> 4, ch = d[0] & 0x0F;
    switch (type) {
        case 0x9: if (len >= 3) { if (d[2] == 0) midi_note_off(m, ch, d[1]); else midi_note_on(m, ch, d[1], d[2]); } break;
        case 0x8: if (len >= 3) midi_note_off(m, ch, d[1]); break;
        case 0xB:
            if (len < 3) break;
            if (d[1] == 64) midi_pedal(m, ch, d[2] >= 64);
            else if (d[1] == 120 || d[1] == 123) midi_silence(m, ch);
            break;
        case 0xC: m->program[ch] = d[1]; break;
        default: break;
    }
}

/* ---- pelrofen.PelroFen ---- */

JNIEXPORT jboolean JNICALL Java_pelrofen_PelroFen_hasNeonSupport(JNIEnv *env, jobject thiz) {
#ifdef __ARM_NEON
    return JNI_TRUE;
#else
    return JNI_FALSE;
#endif
}

JNIEXPORT jlong JNICALL Java_pelrofen_PelroFen_init(JNIEnv *env, jobject thiz, jint bufferSize, jlong playerPtr, jint format) {
    Engine *e = calloc(1, sizeof(Engine));
    e->buffer_size = bufferSize;
    e->format = format;
    e->volume = 1.0f;
    e->file_cache[0] = (jlong) (intptr_t) e;
    pthread_mutex_lock(&lock);
    e->player = (Player *) (intptr_t) playerPtr;
    if (e->player) e->player->engine = e;
    pthread_mutex_unlock(&lock);
    call_void_string(env, thiz, "leaveBreadcrumbNDK", "PelroFen stand-in engine created");
    return (jlong) (intptr_t) e;
}

JNIEXPORT jlong JNICALL Java_pelrofen_PelroFen_setupMidi(JNIEnv *env, jobject thiz, jlong enginePtr, jlong midiPtr) {
    Engine *e = (Engine *) (intptr_t) enginePtr;
    pthread_mutex_lock(&lock);
    e->midi = (Midi *) (intptr_t) midiPtr;
    e->midi->engine = e;
    pthread_mutex_unlock(&lock);
    return midiPtr;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_release(JNIEnv *env, jobject thiz, jlong handle) {
    Engine *e = (Engine *) (intptr_t) handle;
    pthread_mutex_lock(&lock);
    if (e->player) e->player->engine = NULL;
    if (e->midi) e->midi->engine = NULL;
    for (Synth *s = e->synths; s; s = s->next) s->engine = NULL;
    pthread_mutex_unlock(&lock);
    free(e);
}

static void set_paused(Engine *e, int paused) {
    pthread_mutex_lock(&lock);
    Player *p = e->player;
    if (p && paused && p->resumed_at >= 0) { p->active_ms += now_ms() - p->resumed_at; p->resumed_at = -1; }
    if (p && !paused && p->resumed_at < 0) p->resumed_at = now_ms();
    e->paused = paused;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_pause(JNIEnv *env, jobject thiz, jlong handle) {
    set_paused((Engine *) (intptr_t) handle, 1);
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_resume(JNIEnv *env, jobject thiz, jlong handle) {
    set_paused((Engine *) (intptr_t) handle, 0);
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_tuneTo(JNIEnv *env, jobject thiz, jlong handle, jint cents) {
    ((Engine *) (intptr_t) handle)->tuning_cents = cents;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_setDelaySettings(JNIEnv *env, jobject thiz, jlong handle, jlongArray packed) {
    Engine *e = (Engine *) (intptr_t) handle;
    jsize n = (*env)->GetArrayLength(env, packed);
    if (n > 64) n = 64;
    (*env)->GetLongArrayRegion(env, packed, 0, n, (jlong *) e->delay);
    e->delay_count = n;
}

JNIEXPORT jboolean JNICALL Java_pelrofen_PelroFen_preload(JNIEnv *env, jobject thiz, jlong handle, jint index, jint fd, jlong offset, jlong length) {
    if (fd < 0 || length <= 0) {
        call_void_string(env, thiz, "notifyError", "preload: no sample data");
        return JNI_FALSE;
    }
    ((Engine *) (intptr_t) handle)->preloaded++;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_setMixerVolume(JNIEnv *env, jobject thiz, jlong handle, jfloat volume) {
    ((Engine *) (intptr_t) handle)->volume = volume;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_enableMetronome(JNIEnv *env, jobject thiz, jlong handle, jlong midiPtr, jlong volume) {
    Engine *e = (Engine *) (intptr_t) handle;
    e->metronome_on = 1;
    e->metronome_volume = volume;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_disableMetronome(JNIEnv *env, jobject thiz, jlong handle) {
    ((Engine *) (intptr_t) handle)->metronome_on = 0;
}

/* No OGG decoding here: AUTO and WAV both use the WAV cache. */
JNIEXPORT jboolean JNICALL Java_pelrofen_PelroFen_usesWavCache(JNIEnv *env, jobject thiz, jlong handle) {
    return ((Engine *) (intptr_t) handle)->format != 1;
}

JNIEXPORT jlong JNICALL Java_pelrofen_PelroFen_getFileCachePointer(JNIEnv *env, jobject thiz, jlong handle) {
    return (jlong) (intptr_t) ((Engine *) (intptr_t) handle)->file_cache;
}

JNIEXPORT jboolean JNICALL Java_pelrofen_PelroFen_setSharedDataPointer(JNIEnv *env, jobject thiz, jlong handle, jlong pointer) {
    ((Engine *) (intptr_t) handle)->shared_cache = pointer;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_playMidi(JNIEnv *env, jobject thiz, jlong midiPtr, jint channel, jint note, jint velocity) {
    pthread_mutex_lock(&lock);
    midi_note_on((Midi *) (intptr_t) midiPtr, channel, note, velocity);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_stopMidi(JNIEnv *env, jobject thiz, jlong midiPtr, jint channel, jint note) {
    pthread_mutex_lock(&lock);
    midi_note_off((Midi *) (intptr_t) midiPtr, channel, note);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_silenceMidi(JNIEnv *env, jobject thiz, jlong midiPtr, jint channel) {
    pthread_mutex_lock(&lock);
    midi_silence((Midi *) (intptr_t) midiPtr, channel);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_midiChangeInstrument(JNIEnv *env, jobject thiz, jlong midiPtr, jint channel, jint program) {
    if (channel >= 0 && channel < CHANNELS) ((Midi *) (intptr_t) midiPtr)->program[channel] = program;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_midiSustainPedal(JNIEnv *env, jobject thiz, jlong midiPtr, jboolean down) {
    pthread_mutex_lock(&lock);
    for (int ch = 0; ch < CHANNELS; ch++) midi_pedal((Midi *) (intptr_t) midiPtr, ch, down);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFen_midiMessage(JNIEnv *env, jobject thiz, jlong midiPtr, jbyteArray message, jint length) {
    unsigned char d[16];
    if (length > 16) length = 16;
    (*env)->GetByteArrayRegion(env, message, 0, length, (jbyte *) d);
    pthread_mutex_lock(&lock);
    midi_raw((Midi *) (intptr_t) midiPtr, d, length);
    pthread_mutex_unlock(&lock);
}

/* ---- pelrofen.SonivoxMidiSampler ---- */

JNIEXPORT jlong JNICALL Java_pelrofen_SonivoxMidiSampler_create(JNIEnv *env, jobject thiz) {
    Midi *m = calloc(1, sizeof(Midi));
    m->metronome_level = 1.0f;
    return (jlong) (intptr_t) m;
}

JNIEXPORT jboolean JNICALL Java_pelrofen_SonivoxMidiSampler_init(JNIEnv *env, jobject thiz, jlong ptr) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_pelrofen_SonivoxMidiSampler_release(JNIEnv *env, jobject thiz, jlong ptr) {
    free((Midi *) (intptr_t) ptr);
}

JNIEXPORT jint JNICALL Java_pelrofen_SonivoxMidiSampler_getSampleRate(JNIEnv *env, jobject thiz, jlong ptr) {
    return 44100;
}

JNIEXPORT void JNICALL Java_pelrofen_SonivoxMidiSampler_setMetronomeVolume(JNIEnv *env, jobject thiz, jlong ptr, jfloat level) {
    ((Midi *) (intptr_t) ptr)->metronome_level = level;
}

/* ---- pelrofen.NativeSynth ---- */

JNIEXPORT jlong JNICALL Java_pelrofen_NativeSynth_init(JNIEnv *env, jobject thiz, jlong enginePtr) {
    Synth *s = calloc(1, sizeof(Synth));
    pthread_mutex_lock(&lock);
    s->engine = (Engine *) (intptr_t) enginePtr;
    s->next = s->engine->synths;
    s->engine->synths = s;
    pthread_mutex_unlock(&lock);
    return (jlong) (intptr_t) s;
}

JNIEXPORT void JNICALL Java_pelrofen_NativeSynth_destroy(JNIEnv *env, jobject thiz, jlong ptr) {
    Synth *s = (Synth *) (intptr_t) ptr;
    pthread_mutex_lock(&lock);
    if (s->engine)
        for (Synth **p = &s->engine->synths; *p; p = &(*p)->next)
            if (*p == s) { *p = s->next; break; }
    pthread_mutex_unlock(&lock);
    free(s);
}

JNIEXPORT void JNICALL Java_pelrofen_NativeSynth_silenceAll(JNIEnv *env, jobject thiz, jlong ptr) {
    Synth *s = (Synth *) (intptr_t) ptr;
    pthread_mutex_lock(&lock);
    memset(s->velocity, 0, sizeof s->velocity);
    memset(s->held, 0, sizeof s->held);
    pthread_mutex_unlock(&lock);
}

/* middleCPitch carries the velocity (0..1) that NativeSynthSink passes; sustain keeps the voice after its note off. */
JNIEXPORT void JNICALL Java_pelrofen_NativeSynth_play(JNIEnv *env, jobject thiz, jlong ptr, jint ch, jint note, jfloat velocity, jboolean sustain) {
    Synth *s = (Synth *) (intptr_t) ptr;
    if (ch < 0 || ch >= CHANNELS || note < 0 || note >= NOTES) return;
    pthread_mutex_lock(&lock);
    s->velocity[ch][note] = velocity > 0 ? velocity : 1.0f;
    s->held[ch][note] = sustain ? 2 : 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_pelrofen_NativeSynth_stop(JNIEnv *env, jobject thiz, jlong ptr, jint ch, jint note) {
    Synth *s = (Synth *) (intptr_t) ptr;
    if (ch < 0 || ch >= CHANNELS || note < 0 || note >= NOTES) return;
    pthread_mutex_lock(&lock);
    if (s->pedal || s->held[ch][note] == 2) s->held[ch][note] = 1;
    else s->velocity[ch][note] = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_pelrofen_NativeSynth_setSustainPedal(JNIEnv *env, jobject thiz, jlong ptr, jboolean down) {
    Synth *s = (Synth *) (intptr_t) ptr;
    pthread_mutex_lock(&lock);
    s->pedal = down;
    if (!down)
        for (int ch = 0; ch < CHANNELS; ch++)
            for (int n = 0; n < NOTES; n++)
                if (s->held[ch][n] == 1) s->held[ch][n] = 0, s->velocity[ch][n] = 0;
    pthread_mutex_unlock(&lock);
}

/* ---- pelrofen.OboePlayer and pelrofen.Player ---- */

JNIEXPORT jlong JNICALL Java_pelrofen_OboePlayer_init(JNIEnv *env, jobject thiz, jint rate, jboolean openSles, jboolean lowLatency) {
    Player *p = calloc(1, sizeof(Player));
    p->sample_rate = rate;
    p->open_sles = openSles;
    p->low_latency = lowLatency;
    p->buffer_frames = lowLatency ? 192 : 960;
    p->resumed_at = now_ms();
    return (jlong) (intptr_t) p;
}

JNIEXPORT jintArray JNICALL Java_pelrofen_OboePlayer_threadAffinitySet(JNIEnv *env, jobject thiz, jlong ptr) {
    Player *p = (Player *) (intptr_t) ptr;
    jintArray out = (*env)->NewIntArray(env, p->affinity_count);
    (*env)->SetIntArrayRegion(env, out, 0, p->affinity_count, p->affinity);
    return out;
}

JNIEXPORT void JNICALL Java_pelrofen_Player_setThreadAffinityCpuIds(JNIEnv *env, jobject thiz, jlong ptr, jintArray mask) {
    Player *p = (Player *) (intptr_t) ptr;
    jsize n = (*env)->GetArrayLength(env, mask);
    if (n > 64) n = 64;
    (*env)->GetIntArrayRegion(env, mask, 0, n, p->affinity);
    p->affinity_count = n;
}

static long long active_ms(Player *p) {
    return p->active_ms + (p->resumed_at >= 0 ? now_ms() - p->resumed_at : 0);
}

/* No device pulls audio here: the player counts its active time as processed. */
JNIEXPORT jlong JNICALL Java_pelrofen_Player_activeMs(JNIEnv *env, jobject thiz, jlong ptr) {
    pthread_mutex_lock(&lock);
    long long ms = active_ms((Player *) (intptr_t) ptr);
    pthread_mutex_unlock(&lock);
    return ms;
}

JNIEXPORT jlong JNICALL Java_pelrofen_Player_processedAudioMs(JNIEnv *env, jobject thiz, jlong ptr) {
    return Java_pelrofen_Player_activeMs(env, thiz, ptr);
}

JNIEXPORT jint JNICALL Java_pelrofen_Player_underruns(JNIEnv *env, jobject thiz, jlong ptr) { return 0; }

JNIEXPORT jint JNICALL Java_pelrofen_Player_outputSampleRate(JNIEnv *env, jobject thiz, jlong ptr) {
    return ((Player *) (intptr_t) ptr)->sample_rate;
}

JNIEXPORT jint JNICALL Java_pelrofen_Player_bufferSize(JNIEnv *env, jobject thiz, jlong ptr) {
    return ((Player *) (intptr_t) ptr)->buffer_frames;
}

JNIEXPORT jstring JNICALL Java_pelrofen_Player_audioApi(JNIEnv *env, jobject thiz, jlong ptr) {
    return (*env)->NewStringUTF(env, ((Player *) (intptr_t) ptr)->open_sles ? "OpenSLES" : "AAudio");
}

/* E.g. "api=AAudio rate=48000 buffer=192 active=12ms processed=12ms underruns=0 paused=0 volume=1.00
   tuning=0 metronome=0 voices: ch0 prog5 note60 vel100; ch0 prog5 note64 vel80 held; addon ch0 note62" */
JNIEXPORT jstring JNICALL Java_pelrofen_Player_stats(JNIEnv *env, jobject thiz, jlong ptr) {
    Player *p = (Player *) (intptr_t) ptr;
    static char buf[16384];
    pthread_mutex_lock(&lock);
    long long ms = active_ms(p);
    Engine *e = p->engine;
    int n = snprintf(buf, sizeof buf, "api=%s rate=%d buffer=%d active=%lldms processed=%lldms underruns=0",
                     p->open_sles ? "OpenSLES" : "AAudio", p->sample_rate, p->buffer_frames, ms, ms);
    if (e) {
        n += snprintf(buf + n, sizeof buf - n, " paused=%d volume=%.2f tuning=%d metronome=%d voices:",
                      e->paused, e->volume, e->tuning_cents, e->metronome_on);
        for (int ch = 0; e->midi && ch < CHANNELS; ch++)
            for (int note = 0; note < NOTES; note++)
                if (e->midi->velocity[ch][note] > 0 && n < (int) sizeof buf - 64)
                    n += snprintf(buf + n, sizeof buf - n, " ch%d prog%d note%d vel%d%s;", ch, e->midi->program[ch], note,
                                  e->midi->velocity[ch][note], e->midi->held[ch][note] ? " held" : "");
        for (Synth *s = e->synths; s; s = s->next)
            for (int ch = 0; ch < CHANNELS; ch++)
                for (int note = 0; note < NOTES; note++)
                    if (s->velocity[ch][note] > 0 && n < (int) sizeof buf - 64)
                        n += snprintf(buf + n, sizeof buf - n, " addon ch%d note%d%s;", ch, note, s->held[ch][note] == 1 ? " held" : "");
    }
    jstring out = (*env)->NewStringUTF(env, buf);
    pthread_mutex_unlock(&lock);
    return out;
}

/* ---- pelrofen.PelroFenFileCallback: rendering to a WAV file ---- */

typedef struct {
    jobject callback;
    char *path;
    int rate;
    float tuning_cents, volume;
    jlong *ref;
    jsize ref_len;
    pthread_t thread;
    int started;
    volatile int cancelled;
} Render;

typedef struct {
    double phase, amp, step;
    int down, held;
} Voice;

static void put_le(FILE *f, uint32_t v, int bytes) {
    for (int i = 0; i < bytes; i++) fputc((v >> (8 * i)) & 0xFF, f);
}

static void *render_worker(void *arg) {
    Render *r = arg;
    JNIEnv *env = NULL;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jmethodID progress = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, r->callback), "progress", "(J)V");

    /* Header: 5, primary, secondary, autoSustain, count; then per message: ms, size, data. */
    jlong *a = r->ref;
    int auto_sustain = r->ref_len > 3 && a[3] != 0;
    long count = r->ref_len > 4 ? (long) a[4] : 0;
    long end_ms = 0;
    for (long i = 0, pos = 5; i < count && pos + 1 < r->ref_len; i++, pos += 2 + a[pos + 1])
        if (a[pos] > end_ms) end_ms = a[pos];
    long total = (long) ((double) end_ms * r->rate / 1000.0);

    FILE *f = fopen(r->path, "wb");
    if (f) {
        fwrite("RIFF", 1, 4, f); put_le(f, 36 + total * 2, 4); fwrite("WAVEfmt ", 1, 8, f);
        put_le(f, 16, 4); put_le(f, 1, 2); put_le(f, 1, 2); put_le(f, r->rate, 4); put_le(f, r->rate * 2, 4);
        put_le(f, 2, 2); put_le(f, 16, 2); fwrite("data", 1, 4, f); put_le(f, total * 2, 4);

        Voice (*voices)[NOTES] = calloc(CHANNELS, sizeof *voices);
        int pedal[CHANNELS] = {0};
        double decay = exp(-1.0 / (1.5 * r->rate)), release = exp(-1.0 / (0.05 * r->rate));
        long pos = 5, msg = 0, report_every = r->rate / 10;
        int16_t block[4096];
        for (long s = 0; s < total && !r->cancelled;) {
            int n = 0;
            for (; n < 4096 && s < total; n++, s++) {
                long now = (long) (s * 1000.0 / r->rate);
                while (msg < count && pos + 1 < r->ref_len && a[pos] <= now) {
                    int size = (int) a[pos + 1];
                    int st = size > 0 ? (int) (a[pos + 2] & 0xFF) : 0, d1 = size > 1 ? (int) (a[pos + 3] & 0x7F) : 0,
                        d2 = size > 2 ? (int) (a[pos + 4] & 0x7F) : 0, ch = st & 0x0F, type = st >> 4;
                    if (type == 0x9 && d2 > 0) {
                        Voice *v = &voices[ch][d1];
                        v->amp = d2 / 127.0;
                        v->step = 2 * M_PI * 440.0 * pow(2.0, (d1 - 69 + r->tuning_cents / 100.0) / 12.0) / r->rate;
                        v->down = 1;
                        v->held = 0;
                    } else if (type == 0x8 || type == 0x9) {
                        Voice *v = &voices[ch][d1];
                        v->down = 0;
                        v->held = pedal[ch] || auto_sustain;
                    } else if (type == 0xB && d1 == 64) {
                        pedal[ch] = d2 >= 64;
                        if (!pedal[ch]) for (int k = 0; k < NOTES; k++) voices[ch][k].held = 0;
                    } else if (type == 0xB && (d1 == 120 || d1 == 123)) {
                        for (int k = 0; k < NOTES; k++) voices[ch][k].amp = 0;
                    }
                    pos += 2 + size;
                    msg++;
                }
                double sum = 0;
                for (int ch = 0; ch < CHANNELS; ch++)
                    for (int k = 0; k < NOTES; k++) {
                        Voice *v = &voices[ch][k];
                        if (v->amp < 1e-4) continue;
                        sum += v->amp * sin(v->phase);
                        v->phase += v->step;
                        if (v->phase > 2 * M_PI) v->phase -= 2 * M_PI;
                        v->amp *= (v->down || v->held) ? decay : release;
                    }
                sum *= 0.25 * r->volume;
                if (sum > 1) sum = 1;
                if (sum < -1) sum = -1;
                block[n] = (int16_t) (sum * 32767);
                if (s % report_every == 0) (*env)->CallVoidMethod(env, r->callback, progress, (jlong) now);
            }
            for (int i = 0; i < n; i++) put_le(f, (uint16_t) block[i], 2);
        }
        free(voices);
        fclose(f);
    }
    (*env)->CallVoidMethod(env, r->callback, progress, (jlong) end_ms);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jlong JNICALL Java_pelrofen_PelroFenFileCallback_init(JNIEnv *env, jobject thiz, jlong enginePtr, jlong midiPtr,
                                                                 jstring file, jdouble speed, jlongArray ref) {
    if (!enginePtr || !file || !ref) return 0;
    Engine *e = (Engine *) (intptr_t) enginePtr;
    Render *r = calloc(1, sizeof(Render));
    (*env)->GetJavaVM(env, &vm);
    r->callback = (*env)->NewGlobalRef(env, thiz);
    const char *path = (*env)->GetStringUTFChars(env, file, NULL);
    r->path = strdup(path);
    (*env)->ReleaseStringUTFChars(env, file, path);
    r->rate = speed > 0 ? (int) speed : 44100;
    r->tuning_cents = e->tuning_cents;
    r->volume = e->volume;
    r->ref_len = (*env)->GetArrayLength(env, ref);
    r->ref = malloc(sizeof(jlong) * (r->ref_len + 1));
    (*env)->GetLongArrayRegion(env, ref, 0, r->ref_len, r->ref);
    return (jlong) (intptr_t) r;
}

JNIEXPORT void JNICALL Java_pelrofen_PelroFenFileCallback_start(JNIEnv *env, jobject thiz, jlong ptr) {
    Render *r = (Render *) (intptr_t) ptr;
    if (r->started) return;
    r->started = 1;
    /* The whole file is rendered before start returns: the export task stops the renderer right after it. */
    pthread_create(&r->thread, NULL, render_worker, r);
    pthread_join(r->thread, NULL);
}

/* Frees the renderer. */
JNIEXPORT void JNICALL Java_pelrofen_PelroFenFileCallback_destroy(JNIEnv *env, jobject thiz, jlong ptr) {
    Render *r = (Render *) (intptr_t) ptr;
    if (!r) return;
    (*env)->DeleteGlobalRef(env, r->callback);
    free(r->path);
    free(r->ref);
    free(r);
}
