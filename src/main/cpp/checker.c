/*
 * The checkers engine behind NativeCheckGames (native library "checker").
 *
 * Board: the 32 dark squares of an 8x8 board, numbered 1..32 row by row from the top, 4 per row
 * (inside the engine 0..31). Pieces: 0 empty, 1 red man, 2 red king, 3 white man, 4 white king.
 * Colours: 0 white (starts on 21..32, moves up), 1 red (starts on 1..12, moves down).
 * Rules: 0 general, 1 English, 2 Brazilian (see the rule notes at the move generator).
 *
 * Save file (text): "checkers <rule> <level> <myColor>", then the start position as 32 piece digits
 * and the colour to move, then one move per line written as its squares joined by '-': the start
 * square and every landing square ("22-18", "25-18-11").
 * Opening book (text): one opening per line, its moves from the start position as tokens of the
 * same form ("11-15 23-19 8-11"); "from-to" is enough for a multi-jump; '#' starts a comment line.
 *
 * One game at a time, guarded by one mutex; searches run on a copy without holding it.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define GENERAL 0
#define ENGLISH 1
#define BRAZIL 2
#define WHITE 0
#define RED 1
#define MAXCAP 16       /* most captures in one move */
#define MAXMOVES 192    /* most moves kept for one position */
#define MAXPLY 64       /* deepest search line, quiescence included */
#define INF 1000000
#define WIN 100000

typedef unsigned char u8;

typedef struct {
    u8 from, to, nLegs, legs[MAXCAP], nCaps, caps[MAXCAP], promoted;
} Move;

typedef struct {
    u8 b[32];
    u8 turn;
} Pos;

/* ---- Board geometry and pieces ---- */

/* nb[s][d]: the neighbour of square s in direction d (0 up-left, 1 up-right, 2 down-left,
 * 3 down-right), -1 off the board. */
static signed char nb[32][4];

static void init_geometry(void) {
    for (int s = 0; s < 32; s++) {
        int r = s / 4, c = 2 * (s % 4) + (r % 2 == 0);
        for (int d = 0; d < 4; d++) {
            int r2 = r + (d < 2 ? -1 : 1), c2 = c + (d % 2 ? 1 : -1);
            nb[s][d] = (r2 < 0 || r2 > 7 || c2 < 0 || c2 > 7) ? -1 : r2 * 4 + c2 / 2;
        }
    }
}

#define OWNER(p) ((p) <= 2 ? RED : WHITE)
#define IS_KING(p) ((p) == 2 || (p) == 4)

static int last_row(int side, int s) { return side == RED ? s >= 28 : s < 4; }
static int forward(int side, int d) { return side == RED ? d >= 2 : d < 2; }
static int first_mover(int rule) { return rule == ENGLISH ? RED : WHITE; }

static void start_pos(Pos *p, int rule) {
    for (int s = 0; s < 32; s++) p->b[s] = s < 12 ? 1 : s >= 20 ? 3 : 0;
    p->turn = first_mover(rule);
}

/* Plays m on the board b: captured pieces come off after the whole sequence. */
static void apply(u8 *b, const Move *m) {
    u8 pc = b[m->from];
    b[m->from] = 0;
    for (int i = 0; i < m->nCaps; i++) b[m->caps[i]] = 0;
    b[m->to] = m->promoted ? pc + 1 : pc;
}

/* ---- Move generation ----
 * Captures are compulsory and a sequence is played to its end. Captured pieces stay on the board
 * until the sequence ends: they block and cannot be jumped twice.
 * English: men move and capture forward only, kings step one square, crowning ends the move.
 * Brazilian: men capture backwards too, kings fly, only the sequences taking the most pieces are
 * legal, a man passing the last row during a capture stays a man.
 * General: as Brazilian, but any sequence may be chosen, and a man reaching the last row during a
 * capture is crowned there and goes on capturing as a king. */

typedef struct {
    u8 b[32];        /* the board with the moving piece lifted off */
    u8 taken[32];    /* pieces captured so far in the sequence */
    int rule, side, orig;
    Move m;          /* the sequence being built */
    Move *out;
    int n, max;
} Gen;

static void add_move(Gen *g, const Move *m) {
    if (g->n < g->max) g->out[g->n++] = *m;
}

/* Extends the capture sequence of piece pc standing on sq and adds every finished sequence.
 * Returns whether any capture was possible from sq. */
static int jumps(Gen *g, int pc, int sq) {
    int king = IS_KING(pc), fly = king && g->rule != ENGLISH, found = 0;
    for (int d = 0; d < 4; d++) {
        if (!king && g->rule == ENGLISH && !forward(g->side, d)) continue;
        int s = nb[sq][d];
        while (fly && s >= 0 && g->b[s] == 0) s = nb[s][d];
        if (s < 0 || !g->b[s] || OWNER(g->b[s]) == g->side || g->taken[s] || g->m.nCaps >= MAXCAP) continue;
        for (int land = nb[s][d]; land >= 0 && g->b[land] == 0; land = nb[land][d]) {
            int npc = pc, stop = 0;
            found = 1;
            if (!king && last_row(g->side, land)) {
                if (g->rule == ENGLISH) stop = 1;
                if (g->rule != BRAZIL) npc = pc + 1;
            }
            g->m.legs[g->m.nLegs++] = land;
            g->m.caps[g->m.nCaps++] = s;
            g->taken[s] = 1;
            if (stop || !jumps(g, npc, land)) {
                g->m.to = land;
                g->m.promoted = !IS_KING(g->orig) && (IS_KING(npc) || last_row(g->side, land));
                add_move(g, &g->m);
            }
            g->m.nLegs--;
            g->m.nCaps--;
            g->taken[s] = 0;
            if (!fly) break;
        }
    }
    return found;
}

/* Fills out with the legal moves of side: the captures if there are any, else the plain moves.
 * Returns their number. */
static int gen_moves(const u8 *b, int side, int rule, Move *out, int max) {
    Gen g;
    g.rule = rule;
    g.side = side;
    g.out = out;
    g.n = 0;
    g.max = max;
    memcpy(g.b, b, 32);
    memset(g.taken, 0, 32);
    for (int s = 0; s < 32; s++) {
        int pc = b[s];
        if (!pc || OWNER(pc) != side) continue;
        g.b[s] = 0;
        g.orig = pc;
        g.m.from = (u8) s;
        g.m.nLegs = g.m.nCaps = 0;
        jumps(&g, pc, s);
        g.b[s] = (u8) pc;
    }
    if (g.n) {
        /* Brazilian: keep only the sequences taking the most pieces */
        if (rule == BRAZIL) {
            int most = 0, k = 0;
            for (int i = 0; i < g.n; i++) if (out[i].nCaps > most) most = out[i].nCaps;
            for (int i = 0; i < g.n; i++) if (out[i].nCaps == most) out[k++] = out[i];
            g.n = k;
        }
        return g.n;
    }
    /* plain moves: men one square forward, kings any distance (English: one square) */
    for (int s = 0; s < 32; s++) {
        int pc = b[s];
        if (!pc || OWNER(pc) != side) continue;
        int fly = IS_KING(pc) && rule != ENGLISH;
        for (int d = 0; d < 4; d++) {
            if (!IS_KING(pc) && !forward(side, d)) continue;
            for (int t = nb[s][d]; t >= 0 && b[t] == 0; t = nb[t][d]) {
                Move m;
                memset(&m, 0, sizeof m);
                m.from = (u8) s;
                m.to = m.legs[0] = (u8) t;
                m.nLegs = 1;
                m.promoted = !IS_KING(pc) && last_row(side, t);
                add_move(&g, &m);
                if (!fly) break;
            }
        }
    }
    return g.n;
}

/* ---- Search: iterative deepening alpha-beta within a node and time budget ---- */

typedef struct {
    int rule, abortable, abort;
    long nodes, maxNodes;
    double deadline;
    Move (*stack)[MAXMOVES];   /* move lists, one per ply */
} Search;

static double now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

static unsigned rnd(unsigned *state) {
    unsigned x = *state;
    x ^= x << 13;
    x ^= x >> 17;
    x ^= x << 5;
    return *state = x;
}

/* Material and advancement, for the side to move. */
static int eval(const u8 *b, int side, int rule) {
    int score = 0, king = rule == ENGLISH ? 250 : 320;
    for (int s = 0; s < 32; s++) {
        int pc = b[s];
        if (!pc) continue;
        int v = IS_KING(pc) ? king : 100 + 4 * (OWNER(pc) == RED ? s / 4 : 7 - s / 4);
        score += OWNER(pc) == side ? v : -v;
    }
    return score;
}

/* Negamax; below depth 0 only capture positions are searched further (quiescence). */
static int negamax(Search *s, const u8 *b, int side, int depth, int ply, int alpha, int beta) {
    if ((++s->nodes & 1023) == 0 && s->abortable && (s->nodes > s->maxNodes || now() > s->deadline)) s->abort = 1;
    if (s->abort) return 0;
    if (ply >= MAXPLY - 1) return eval(b, side, s->rule);
    Move *ml = s->stack[ply];
    int n = gen_moves(b, side, s->rule, ml, MAXMOVES);
    if (n == 0) return -WIN + ply;
    if (depth <= 0 && ml[0].nCaps == 0) return eval(b, side, s->rule);
    int best = -INF;
    for (int i = 0; i < n; i++) {
        u8 b2[32];
        memcpy(b2, b, 32);
        apply(b2, &ml[i]);
        int v = -negamax(s, b2, side ^ 1, depth - 1, ply + 1, -beta, -alpha);
        if (s->abort) return 0;
        if (v > best) best = v;
        if (v > alpha) alpha = v;
        if (alpha >= beta) break;
    }
    return best;
}

/* Chooses one of the n legal moves ml of (b, side) at level 1..4 and returns its index. With
 * pick > 1 every root move gets an exact score and the choice is random among the best pick. */
static int search_root(int rule, const u8 *b, int side, int level, int pick, unsigned *rng, const Move *ml, int n) {
    static const int depthOf[5] = {0, 2, 4, 6, MAXPLY / 2};
    static const long nodesOf[5] = {0, 20000, 80000, 400000, 2000000};
    static const double timeOf[5] = {0, 0.1, 0.2, 0.3, 0.5};
    int order[MAXMOVES], score[MAXMOVES];
    if (n <= 1) return 0;
    Search s = {rule, 0, 0, 0, nodesOf[level], now() + timeOf[level], malloc(sizeof(Move[MAXPLY][MAXMOVES]))};
    if (!s.stack) return 0;
    for (int i = 0; i < n; i++) order[i] = i, score[i] = 0;
    for (int depth = 1; depth <= depthOf[level]; depth++) {
        int sc[MAXMOVES], alpha = -INF;
        for (int i = 0; i < n && !s.abort; i++) {
            u8 b2[32];
            memcpy(b2, b, 32);
            apply(b2, &ml[order[i]]);
            sc[i] = -negamax(&s, b2, side ^ 1, depth - 1, 1, -INF, pick > 1 ? INF : -alpha);
            if (sc[i] > alpha) alpha = sc[i];
        }
        if (s.abort) break;
        /* completed depth: sort the moves best first (stable) for the next iteration */
        for (int i = 0; i < n; i++) {
            int o = order[i], v = sc[i], j = i;
            for (; j > 0 && score[j - 1] < v; j--) order[j] = order[j - 1], score[j] = score[j - 1];
            order[j] = o;
            score[j] = v;
        }
        s.abortable = 1;
        if (score[0] > WIN - MAXPLY || score[0] < -WIN + MAXPLY) break;   /* result known */
    }
    free(s.stack);
    int k = pick < n ? pick : n;
    return order[k > 1 ? (int) (rnd(rng) % (unsigned) k) : 0];
}

/* ---- Text helpers for book and save files ---- */

/* Reads the whole file at path (NUL-terminated); NULL when missing or empty. */
static char *read_file(const char *path) {
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (!f) return NULL;
    char *text = malloc(1 << 20);
    size_t len = text ? fread(text, 1, (1 << 20) - 1, f) : 0;
    fclose(f);
    if (!len) {
        free(text);
        return NULL;
    }
    text[len] = 0;
    char *fit = realloc(text, len + 1);
    return fit ? fit : text;
}

static const char *next_line(const char *line) {
    const char *e = strchr(line, '\n');
    return e ? e + 1 : NULL;
}

/* Reads one move token ("11-15", "22x15x24"; 1-based squares) from *p within the line into t.
 * Returns the number of squares read, 0 at the end of the line or at anything else. */
static int parse_tok(const char **p, int *t) {
    const char *s = *p;
    int k = 0;
    while (*s == ' ' || *s == '\t' || *s == '\r' || *s == ',') s++;
    while (*s >= '0' && *s <= '9' && k < MAXCAP + 1) {
        int v = 0;
        while (*s >= '0' && *s <= '9') v = v * 10 + *s++ - '0';
        t[k++] = v;
        if (*s == '-' || *s == 'x') s++;
        else break;
    }
    *p = s;
    return k;
}

/* Whether token t (k squares) names m: its start and its end, or its start and every landing. */
static int tok_matches(const Move *m, const int *t, int k) {
    if (k < 2 || t[0] - 1 != m->from) return 0;
    if (k == 2) return t[1] - 1 == m->to;
    if (k - 1 != m->nLegs) return 0;
    for (int i = 0; i < m->nLegs; i++) if (t[i + 1] - 1 != m->legs[i]) return 0;
    return 1;
}

/* The first legal move that the token names (so of two sequences from one square to the same
 * end, "from-to" takes the first one generated), or -1. */
static int find_move(const Move *ml, int n, const int *t, int k) {
    for (int i = 0; i < n; i++) if (tok_matches(&ml[i], t, k)) return i;
    return -1;
}

/* ---- The game ---- */

typedef struct {
    int active, rule, myColor, level, gen;
    Pos *pos;      /* pos[0] the start, pos[i] the position after i plies */
    Move *hist;    /* hist[i] the ply played from pos[i] */
    int n, cap;
    char *book;    /* opening book text, NULL when there is none */
} Game;

typedef struct {
    int useOpen[2], select[3], freq[3];
} Params;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Game game;
static Params params[3];
static unsigned seedCount;

static void game_free(Game *g) {
    free(g->pos);
    free(g->hist);
    free(g->book);
    memset(g, 0, sizeof *g);
}

static void game_start(Game *g, int rule, int myColor, int level, const Pos *start, char *book) {
    memset(g, 0, sizeof *g);
    g->rule = rule;
    g->myColor = myColor;
    g->level = level;
    g->book = book;
    g->pos = malloc(sizeof(Pos));
    if (g->pos) g->pos[0] = *start;
    g->active = g->pos != NULL;
}

/* Plays m in the game; returns 0 when out of memory. */
static int game_push(Game *g, const Move *m) {
    if (g->n == g->cap) {
        int cap = g->cap * 2 + 64;
        Pos *p = realloc(g->pos, (cap + 1) * sizeof(Pos));
        if (p) g->pos = p;
        Move *h = realloc(g->hist, cap * sizeof(Move));
        if (h) g->hist = h;
        if (!p || !h) return 0;
        g->cap = cap;
    }
    g->hist[g->n] = *m;
    g->pos[g->n + 1] = g->pos[g->n];
    apply(g->pos[g->n + 1].b, m);
    g->pos[g->n + 1].turn ^= 1;
    g->n++;
    g->gen++;
    return 1;
}

/* A book move for the current position (index in ml), or -1: from the lines whose moves so far
 * match the game, one of their next moves at random. Only for games from the start position. */
static int book_move(const Game *g, const Move *ml, int n, unsigned *rng) {
    int cand[64], nc = 0, t[MAXCAP + 1], k;
    Pos start;
    start_pos(&start, g->rule);
    if (!g->book || memcmp(&start, &g->pos[0], sizeof start)) return -1;
    for (const char *line = g->book; line && *line; line = next_line(line)) {
        const char *p = line;
        int i = 0;
        if (*p == '#') continue;
        while (i < g->n && (k = parse_tok(&p, t)) > 0 && tok_matches(&g->hist[i], t, k)) i++;
        if (i == g->n && (k = parse_tok(&p, t)) > 0) {
            int j = find_move(ml, n, t, k);
            if (j >= 0 && nc < 64) cand[nc++] = j;
        }
    }
    return nc ? cand[rnd(rng) % (unsigned) nc] : -1;
}

/* Writes m as [from, to, nLegs, legs.., nCaps, caps.., promoted] (1-based squares). */
static int record(const Move *m, int *r) {
    int k = 0;
    r[k++] = m->from + 1;
    r[k++] = m->to + 1;
    r[k++] = m->nLegs;
    for (int i = 0; i < m->nLegs; i++) r[k++] = m->legs[i] + 1;
    r[k++] = m->nCaps;
    for (int i = 0; i < m->nCaps; i++) r[k++] = m->caps[i] + 1;
    r[k++] = m->promoted;
    return k;
}

static unsigned new_seed(void) {
    unsigned s = (unsigned) time(NULL) * 2654435761u ^ (unsigned) (now() * 1e6) ^ ++seedCount * 40503u;
    return s ? s : 1;
}

/* ---- JNI ---- */

#define JNIFN(ret, name) JNIEXPORT ret JNICALL Java_com_galnono_android_game_checkers_NativeCheckGames_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    init_geometry();
    return JNI_VERSION_1_6;
}

/* A path handed in as UTF-8 bytes without a NUL, as a C string (NULL for null). */
static char *jpath(JNIEnv *env, jbyteArray a) {
    if (!a) return NULL;
    jsize len = (*env)->GetArrayLength(env, a);
    char *s = malloc(len + 1);
    if (!s) return NULL;
    (*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) s);
    s[len] = 0;
    return s;
}

static jintArray ints(JNIEnv *env, const int *v, int n) {
    jintArray a = (*env)->NewIntArray(env, n);
    if (a && n) (*env)->SetIntArrayRegion(env, a, 0, n, v);
    return a;
}

static char *load_book(JNIEnv *env, jbyteArray bookPath) {
    char *path = jpath(env, bookPath), *text = read_file(path);
    free(path);
    return text;
}

JNIFN(void, setParams)(JNIEnv *env, jclass c, jint rule, jboolean easyUseOpen, jboolean normalUseOpen,
        jint easySelect, jint normalSelect, jint hardSelect, jint easyFreq, jint normalFreq, jint hardFreq) {
    if (rule < 0 || rule > 2) return;
    Params p = {{easyUseOpen, normalUseOpen}, {easySelect, normalSelect, hardSelect}, {easyFreq, normalFreq, hardFreq}};
    pthread_mutex_lock(&lock);
    params[rule] = p;
    pthread_mutex_unlock(&lock);
}

JNIFN(jboolean, newGame)(JNIEnv *env, jclass c, jint rule, jint myColor, jint level, jbyteArray bookPath) {
    if (rule < 0 || rule > 2) return JNI_FALSE;
    char *book = load_book(env, bookPath);
    Pos start;
    start_pos(&start, rule);
    pthread_mutex_lock(&lock);
    int gen = game.gen;
    game_free(&game);
    game_start(&game, rule, myColor, level, &start, book);
    game.gen = gen + 1;
    jboolean ok = game.active ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    return ok;
}

/* Reads a save file, checks rule and colour, and replays its moves into g. */
static int load_save(Game *g, const char *text, int rule, int myColor) {
    int r, level, color, t[MAXCAP + 1], k;
    Pos start;
    if (!text || sscanf(text, "checkers %d %d %d", &r, &level, &color) != 3 || r != rule || color != myColor) return 0;
    const char *line = next_line(text);
    if (!line || strspn(line, "01234") != 32 || line[32] != ' ' || (line[33] != '0' && line[33] != '1')) return 0;
    for (int s = 0; s < 32; s++) start.b[s] = (u8) (line[s] - '0');
    start.turn = (u8) (line[33] - '0');
    game_start(g, rule, myColor, level, &start, NULL);
    if (!g->active) return 0;
    for (line = next_line(line); line && *line; line = next_line(line)) {
        const char *p = line;
        while ((k = parse_tok(&p, t)) > 0) {
            Move ml[MAXMOVES];
            Pos *cur = &g->pos[g->n];
            int i = find_move(ml, gen_moves(cur->b, cur->turn, rule, ml, MAXMOVES), t, k);
            if (i < 0 || !game_push(g, &ml[i])) return 0;
        }
        if (*p && *p != '\n') return 0;
    }
    return 1;
}

JNIFN(jboolean, loadGame)(JNIEnv *env, jclass c, jint rule, jint currentTurn, jint myColor, jbyteArray savePath, jbyteArray bookPath) {
    char *path = jpath(env, savePath), *text = read_file(path);
    Game g = {0};
    int ok = load_save(&g, text, rule, myColor) && g.pos[g.n].turn == currentTurn;
    free(path);
    free(text);
    if (!ok) {
        game_free(&g);
        return JNI_FALSE;
    }
    g.book = load_book(env, bookPath);
    pthread_mutex_lock(&lock);
    g.gen = game.gen + 1;
    game_free(&game);
    game = g;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIFN(jboolean, saveGame)(JNIEnv *env, jclass c, jbyteArray savePath) {
    char *path = jpath(env, savePath);
    int ok = 0;
    pthread_mutex_lock(&lock);
    FILE *f = game.active && path ? fopen(path, "w") : NULL;
    if (f) {
        fprintf(f, "checkers %d %d %d\n", game.rule, game.level, game.myColor);
        for (int s = 0; s < 32; s++) fputc('0' + game.pos[0].b[s], f);
        fprintf(f, " %d\n", game.pos[0].turn);
        for (int i = 0; i < game.n; i++) {
            const Move *m = &game.hist[i];
            fprintf(f, "%d", m->from + 1);
            for (int j = 0; j < m->nLegs; j++) fprintf(f, "-%d", m->legs[j] + 1);
            fputc('\n', f);
        }
        ok = fclose(f) == 0;
    }
    pthread_mutex_unlock(&lock);
    free(path);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIFN(jint, getUndoStepsCount)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    int n = game.n;
    pthread_mutex_unlock(&lock);
    return n;
}

/* How many earlier positions (pieces and side to move) equal the current one. */
JNIFN(jint, getDuplicateBoardCount)(JNIEnv *env, jclass c) {
    int count = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; game.active && i < game.n; i++)
        if (!memcmp(&game.pos[i], &game.pos[game.n], sizeof(Pos))) count++;
    pthread_mutex_unlock(&lock);
    return count;
}

JNIFN(jbyteArray, getChessBoard)(JNIEnv *env, jclass c, jint color) {
    u8 b[32] = {0};
    pthread_mutex_lock(&lock);
    if (game.active) memcpy(b, game.pos[game.n].b, 32);
    pthread_mutex_unlock(&lock);
    jbyteArray a = (*env)->NewByteArray(env, 32);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, 32, (const jbyte *) b);
    return a;
}

/* square 0: the squares of color's pieces that can move; else the end squares of that piece (a
 * multi-jump by its last landing; two sequences ending on one square give it once, and doMove then
 * plays the first one generated). */
JNIFN(jintArray, getMoves)(JNIEnv *env, jclass c, jint color, jint square) {
    Move ml[MAXMOVES];
    int out[32], k = 0, n = 0;
    pthread_mutex_lock(&lock);
    if (game.active && (color == WHITE || color == RED))
        n = gen_moves(game.pos[game.n].b, color, game.rule, ml, MAXMOVES);
    pthread_mutex_unlock(&lock);
    for (int i = 0; i < n; i++) {
        int v = square == 0 ? ml[i].from + 1 : ml[i].from + 1 == square ? ml[i].to + 1 : 0, j = 0;
        while (j < k && out[j] != v) j++;
        if (v && j == k) out[k++] = v;
    }
    return ints(env, out, k);
}

JNIFN(jint, undoSteps)(JNIEnv *env, jclass c, jint steps) {
    pthread_mutex_lock(&lock);
    int k = steps < 0 ? 0 : steps < game.n ? steps : game.n;
    game.n -= k;
    game.gen++;
    pthread_mutex_unlock(&lock);
    return k;
}

JNIFN(jintArray, doMove)(JNIEnv *env, jclass c, jint from, jint to, jint color) {
    Move ml[MAXMOVES];
    int t[2] = {from, to}, rec[2 * MAXCAP + 6], len = 0;
    pthread_mutex_lock(&lock);
    if (game.active && game.pos[game.n].turn == color) {
        Pos *p = &game.pos[game.n];
        int i = find_move(ml, gen_moves(p->b, p->turn, game.rule, ml, MAXMOVES), t, 2);
        if (i >= 0 && game_push(&game, &ml[i])) len = record(&ml[i], rec);
    }
    pthread_mutex_unlock(&lock);
    return ints(env, rec, len);
}

/* The hint: an expert search (no book, no randomising) for color, not played. */
JNIFN(jintArray, getBestMove)(JNIEnv *env, jclass c, jint color) {
    Move ml[MAXMOVES];
    Pos p;
    int n = 0, rule = 0, path[MAXCAP + 2];
    unsigned rng = 0;
    pthread_mutex_lock(&lock);
    if (game.active && game.pos[game.n].turn == color) {
        p = game.pos[game.n];
        rule = game.rule;
        n = gen_moves(p.b, p.turn, rule, ml, MAXMOVES);
        rng = new_seed();
    }
    pthread_mutex_unlock(&lock);
    if (!n) return NULL;
    const Move *m = &ml[search_root(rule, p.b, p.turn, 4, 1, &rng, ml, n)];
    path[0] = m->from + 1;
    path[1] = m->to + 1;
    for (int i = 0; i < m->nLegs; i++) path[i + 2] = m->legs[i] + 1;
    return ints(env, path, m->nLegs + 2);
}

/* The CPU's move for the side to move at the game's level (two-player games search as expert):
 * the book when the level uses it, else a search, randomised at levels 1-3 as setParams says.
 * Empty when there is no move, or when the game changed (new game, undo, load) during the search. */
JNIFN(jintArray, computerMove)(JNIEnv *env, jclass c) {
    Move ml[MAXMOVES];
    Pos p;
    int n = 0, rule = 0, level = 4, gen = 0, pick = -1, rec[2 * MAXCAP + 6], len = 0;
    unsigned rng = 0;
    Params pr;
    pthread_mutex_lock(&lock);
    if (game.active) {
        rng = new_seed();
        p = game.pos[game.n];
        rule = game.rule;
        level = game.level >= 1 && game.level <= 4 ? game.level : 4;
        gen = game.gen;
        pr = params[rule];
        n = gen_moves(p.b, p.turn, rule, ml, MAXMOVES);
        if (n && (level >= 3 || pr.useOpen[level - 1])) pick = book_move(&game, ml, n, &rng);
    }
    pthread_mutex_unlock(&lock);
    if (n && pick < 0) {
        int randomise = level <= 3 && (int) (rnd(&rng) % 100) < pr.freq[level - 1];
        pick = search_root(rule, p.b, p.turn, level, randomise ? pr.select[level - 1] : 1, &rng, ml, n);
    }
    pthread_mutex_lock(&lock);
    if (n && game.active && game.gen == gen && game_push(&game, &ml[pick])) len = record(&ml[pick], rec);
    pthread_mutex_unlock(&lock);
    return ints(env, rec, len);
}
