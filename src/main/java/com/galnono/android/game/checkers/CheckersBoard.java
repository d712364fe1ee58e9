/*
 * Draws a checkers board and its pieces as a custom FrameLayout, turns taps into square numbers
 * for a listener, and animates moves. onDraw works out the board origin and cell size from the
 * view size on every pass, and getCellX, getCellY and getIndexAt convert between 1-based
 * dark-square numbers and pixels using those values, flipping the numbering when game.side is 1.
 * animateMoves posts a MoveAnimationRunnable that lifts the piece into an overlay ImageView; then
 * MoveStepRunnable and moveAnimationRunnable post each other once per path leg, clearing captured
 * squares and finally writing the piece into its landing square. Entries in movingPieces run eat,
 * explode and fade stages, and onFinished runs only once that list is empty.
 */
package com.galnono.android.game.checkers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.ids.ColorIds;
import app.res.ids.DrawableIds;
import app.res.ids.games.checkers.StyleableRes;
import app.shared.kit.games.core.Game;
import app.bundle.codec.ItemSelectListener;
import app.bundle.codec.AppUtils;
import app.bundle.codec.SoundPlayer;
import app.shared.res.AppHolder;
import app.ui.theme.ThemeManager;
import app.shared.res.util.BitmapOptions;
import app.shared.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs setGame and setBoardSize before it draws or takes touches: onDraw, getIndexAt and the cell
 * getters all read game.side or the game's cells, and while boardSize is 0 onDraw returns before
 * drawing anything.
 */
public class CheckersBoard extends FrameLayout {
    public Game game;

    /**
     * The board origin and cell size in pixels are rewritten by every onDraw, and the pixel and
     * square conversions read them, so positions always follow the most recent drawn layout; until
     * the first draw they keep these initial values.
     */
    public int boardLeft = 0;
    public int boardTop = 0;
    public int cellSize = 1;
    public int lineWidth = 2;
    /**
     * Replaced in readAttributes by the styled boardMargin, or 8dp when it is not set; only the
     * single-argument constructor keeps 10.
     */
    public int boardMargin = 10;
    public int blackCellColor;
    public int whiteCellColor;
    public int selectCellColor;
    public int moveableCellColor;

    /**
     * Cells per side; the playable dark squares are numbered 1 to boardSize*boardSize/2, for
     * example 1 to 32 on an 8x8 board.
     */
    public int boardSize = 0;
    public int boardPixelSize;

    public Paint boardPaint = null;
    /**
     * Static, so every board shares one decoded copy; onDraw decodes them the first time they are
     * null, and resourcesLoader replaces the four piece bitmaps on a theme change.
     */
    public static Bitmap redChessBitmap;
    public static Bitmap redQueenBitmap;
    public static Bitmap whiteChessBitmap;
    public static Bitmap whiteQueenBitmap;
    public static Bitmap blackEatIconBitmap;
    public static Bitmap whiteEatIconBitmap;

    /**
     * Reused by onDraw and drawPiece for each bitmap so that drawing does not allocate new
     * rectangles.
     */
    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();
    public ItemSelectListener listener = null;
    /**
     * Starts one animated move: it lifts the piece off its start square into movingPieceView and
     * hands the leg-by-leg work to MoveStepRunnable, which is stored in nextStepRunnable so the
     * translation's end listener can post it again.
     */
    public class MoveAnimationRunnable implements Runnable {
        private final CheckersBoard board;
        private final byte[] pieceTypes;
        private final int startPosition;
        private final List path;
        private final List captures;
        private final Runnable onFinished;
        /**
         * Index of the next path leg. It goes one past path.size() after landing, so later re-runs
         * of the step runnable skip both branches and only poll for completion.
         */
        private int step;

        public MoveAnimationRunnable(CheckersBoard board, byte[] pieceTypes, int startPosition, List path, List captures, Runnable onFinished) {
            this.board = board;
            this.pieceTypes = pieceTypes;
            this.startPosition = startPosition;
            this.path = path;
            this.captures = captures;
            this.onFinished = onFinished;
            this.step = 0;
        }

        public void run() {

            FrameLayout.LayoutParams lp;
            // The overlay is added only when pieceViewAdded is false, and the landing step removes
            // it and clears the flag, so each move adds it once.
            if (!board.pieceViewAdded) {
                // first add the piece view
                lp = new LayoutParams(board.cellSize, board.cellSize);
                board.pieceViewAdded = true;
                try {
                    board.addView(board.movingPieceView, lp);
                    board.movingPieceView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }
            } else {
                lp = (LayoutParams) board.movingPieceView.getLayoutParams();
                // The reused view may be sized for an older cellSize if the board was redrawn at
                // another size since the last move.
                if (lp.width != board.cellSize) {
                    lp.height = board.cellSize;
                    lp.width = board.cellSize;
                }
            }

            // Squares are 1-based and the array is 0-based. Zeroing the start square makes onDraw
            // skip it while the overlay shows the piece instead.
            board.movingPieceType = pieceTypes[startPosition - 1]; // Store the moving piece type.
            pieceTypes[startPosition - 1] = 0; // Remove the piece from the start position.
            board.invalidate(); // Redraw the board so the piece no longer appears at start.

            // Put the overlay on the start cell before making it visible so it does not flash at
            // an old position.
            lp.leftMargin = board.getCellX(startPosition);
            lp.topMargin = board.getCellY(startPosition);
            board.movingPieceView.setLayoutParams(lp);
            board.movingPieceView.setVisibility(View.VISIBLE);
            board.movingPieceView.invalidate();

            board.nextStepRunnable = new MoveStepRunnable(this);

            board.nextStepRunnable.run();
        }

        public class MoveStepRunnable implements Runnable {
            private final MoveAnimationRunnable animation;

            public MoveStepRunnable(MoveAnimationRunnable animation) {
                this.animation = animation;
            }

            public void run() {
                if (animation.step < animation.path.size()) {
                    // Each leg runs from the previous path square (or startPosition on the first
                    // leg) to the current path square, and the pixel corners go into the shared
                    // margin fields that moveAnimationRunnable reads.
                    board.startLeftMargin = board.getCellX(animation.step == 0 ? startPosition : (int) animation.path.get(animation.step - 1));
                    board.startTopMargin = board.getCellY(animation.step == 0 ? startPosition : (int) animation.path.get(animation.step - 1));
                    board.endLeftMargin = board.getCellX((int) animation.path.get(animation.step));
                    board.endTopMargin = board.getCellY((int) animation.path.get(animation.step));

                    // The capture jumped on leg k is cleared when leg k+1 starts, which is after
                    // the piece has passed over it. For path [a, b] and captures [x, y]: step 0
                    // removes nothing, step 1 removes x, and the landing branch removes y.
                    if (animation.step > 0 && animation.step <= captures.size()) {
                        SoundPlayer.getInstance().play(SoundPlayer.SoundEffect.CAPTURE);
                        pieceTypes[(int) captures.get(animation.step - 1) - 1] = 0; // Remove the captured piece.
                    }

                    animation.step++;

                    animation.board.invalidate(); // Redraw the board to show the removal of the captured piece (if any).

                    // The step index is already advanced, and moveAnimationRunnable posts this
                    // runnable back when its translation ends, which drives the next leg.
                    board.post(board.moveAnimationRunnable);
                    return;
                } else if (animation.step == animation.path.size()) {
                    // The last leg's capture is cleared as the piece lands.
                    if (animation.step > 0 && animation.step <= captures.size()) {
                        pieceTypes[(int) captures.get(animation.step - 1) - 1] = 0;
                    }
                    // Writes the carried piece code into the last path square, which completes the
                    // board change the animation started.
                    pieceTypes[(int) animation.path.get(animation.path.size() - 1) - 1] = (byte) board.movingPieceType; // Set the final position to be the moved piece.
                    board.movingPieceView.setVisibility(View.GONE);
                    try {
                        board.pieceViewAdded = false;
                        board.removeView(board.movingPieceView);
                    } catch (Exception e) {
                    }
                    // A plain move gets the click sound; a capturing move gets the capture sound
                    // again on landing.
                    SoundPlayer.getInstance().play(animation.captures.size() == 0 ? SoundPlayer.SoundEffect.CLICK_MOVE : SoundPlayer.SoundEffect.CAPTURE);
                    // Pushes step past path.size() so the 30 ms re-posts below do not land the
                    // piece twice.
                    animation.step++;
                }

                // Reached after landing, and again on each re-post. onFinished waits until every
                // animated piece has finished its fade and removed itself from movingPieces.
                synchronized (board.movingPieces) {
                    if (board.movingPieces.size() == 0) {
                        if (animation.onFinished != null) {
                            animation.onFinished.run();
                        }
                    } else {
                        board.postDelayed(board.nextStepRunnable, 30); // Check again after 30ms.
                    }
                }
            }
        }
    }

    public Runnable  nextStepRunnable;
    /**
     * Static helpers that forward to the instance methods; the animation listeners use them to
     * start the next stage.
     */
    public static void runEatingAnimation(final CheckersBoard board, final CheckersBoard.AnimatedPiece piece) {
        board.startEatingAnimation(piece);
    }

    public static void runFadeOutAnimation(final CheckersBoard board, final CheckersBoard.AnimatedPiece piece) {
        board.startFadeOutAnimation(piece);
    }
    public static void runExplodeAnimation(final CheckersBoard board, final CheckersBoard.AnimatedPiece piece) {
        board.startExplodeAnimation(piece);
    }
    /**
     * Runs one leg. It snaps the overlay to the leg's start corner, waits 100 ms, then slides it
     * by the start-to-end difference over 300 ms and posts nextStepRunnable when the slide ends.
     */
    public Runnable moveAnimationRunnable = new Runnable() {
        public void run() {
            final FrameLayout.LayoutParams lp = (LayoutParams) movingPieceView.getLayoutParams();
            lp.leftMargin = startLeftMargin;
            lp.topMargin = startTopMargin;
            movingPieceView.setLayoutParams(lp);
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    // TranslateAnimation offsets are relative to the view's current layout
                    // position, which was just set to the start corner.
                    TranslateAnimation ta = new TranslateAnimation(0, endLeftMargin - startLeftMargin , 0, endTopMargin - startTopMargin);
                    ta.setDuration(300);
                    ta.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // When the slide begins, the newest animated piece (if there is one)
                            // starts its eat stage, so the captured piece shrinks while the mover
                            // passes.
                            if (movingPieces.size() > 0) {
                                runEatingAnimation(CheckersBoard.this, movingPieces.get(movingPieces.size()-1));
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A TranslateAnimation only moves the drawing, so the margins are set
                            // to the end corner here; otherwise the view would jump back to the
                            // start corner when the animation is cleared.
                            final FrameLayout.LayoutParams lp = (LayoutParams) movingPieceView.getLayoutParams();
                            lp.leftMargin = endLeftMargin;
                            lp.topMargin = endTopMargin;
                            movingPieceView.clearAnimation();
                            movingPieceView.setLayoutParams(lp);
                            post(nextStepRunnable);
                        }
                    });
                    movingPieceView.startAnimation(ta);
                }
            }, 100);


        }
    };
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (boardSize == 0)
            return;

        int w = getWidth();
        int h = getHeight();
        // Fits the grid into the shorter side minus both margins. Example: 820x820, margin 10,
        // lineWidth 2, size 8 gives mw 800, cell (800-18)/8 = 97, board 97*8+18 = 794, left and
        // top (820-794)/2 = 13.
        int mw = Math.min(w, h) - boardMargin * 2;
        // mw = cellSize * boardSize + lineWidth * (boardSize + 1)
        int cellSize2 = (mw - lineWidth * (boardSize + 1)) / boardSize;
        boardPixelSize = cellSize2 * boardSize + lineWidth * (boardSize + 1);

        // Centers the grid, so integer rounding of the cell size leaves equal slack on both sides.
        int startLeft = (w - boardPixelSize) / 2;
        int startTop = (h - boardPixelSize) / 2;
        boardLeft = startLeft;
        boardTop = startTop;
        cellSize = cellSize2;

        int startY = startTop;
        int startX = startLeft;
        int endX = startX + (cellSize2 + lineWidth) * boardSize;
        int endY = startY + (cellSize2 + lineWidth) * boardSize;

        if (boardPaint == null) {
            boardPaint = new Paint();
            boardPaint.setStrokeWidth(lineWidth);
        }

        // draw lines
        boardPaint.setStyle(Paint.Style.STROKE);
        boardPaint.setColor(Color.BLACK);
        for (int i = 0; i < boardSize + 1; i++) {
            // Strokes are centered on the path, so shifting by half the line width keeps each line
            // inside its lineWidth-wide gap.
            canvas.drawLine(startLeft + lineWidth/2, startY + lineWidth/2, endX + lineWidth/2, startY + lineWidth/2, boardPaint);
            canvas.drawLine(startX + lineWidth/2, startTop + lineWidth/2, startX + lineWidth/2, endY + lineWidth/2, boardPaint);

            startY += (cellSize2 + lineWidth);
            startX += (cellSize2 + lineWidth);
        }

        int[] selectableCells = game.getSelectableCells();
        int[] moveTargets = game.getMoveTargets();

        // draw cells
        boolean evenRowOdd = false;
        for (int r = 0; r < boardSize; r++) {
            // Toggled at the start of each row, so row 0 has evenRowOdd true and its odd columns
            // are dark; this matches the squares that getIndexAt numbers.
            evenRowOdd = !evenRowOdd;
            for (int c = 0; c < boardSize; c++) {
                boardPaint.setStyle(Paint.Style.FILL);
                int y = startTop + (cellSize2 + lineWidth) * r;
                int x = startLeft + (cellSize2 + lineWidth) * c;
                // Probes the cell's first interior pixel, so the square number follows the same
                // mapping and side flip used for touches; light cells get 0.
                int index = getIndexAt(x + lineWidth, y + lineWidth);
                boolean selectable = false;
                if (selectableCells != null) {
                    for (int i = 0; i < selectableCells.length; i++) {
                        if (index == selectableCells[i]) {
                            selectable = true;
                            break;
                        }
                    }
                }

                // draw cell background
                if (evenRowOdd && (c % 2 != 0) || !evenRowOdd && (c % 2 == 0)) {
                    // Only dark cells can show the selectable color; light cells always use
                    // whiteCellColor.
                    boardPaint.setColor(selectable ? selectCellColor : blackCellColor);
                    canvas.drawRect(x + lineWidth, y + lineWidth, x + lineWidth + cellSize2, y + lineWidth + cellSize2, boardPaint);
                } else {
                    boardPaint.setColor(whiteCellColor);
                    canvas.drawRect(x + lineWidth, y + lineWidth, x + lineWidth + cellSize2, y + lineWidth + cellSize2, boardPaint);
                }

                // draw moveable
                if (index != 0 && moveTargets != null) {
                    // Move targets and the selected square are painted over the background after
                    // it, so they take priority over the dark or selectable color.
                    for (int i = 0; i < moveTargets.length; i++) {
                        if (index == moveTargets[i]) {
                            boardPaint.setColor(moveableCellColor);
                            canvas.drawRect(x + lineWidth, y + lineWidth, x + lineWidth + cellSize2, y + lineWidth + cellSize2, boardPaint);
                        }
                    }
                }

                // draw selected cell
                if (index != 0 && index == game.selectedIndex) {
                    boardPaint.setColor(selectCellColor);
                    canvas.drawRect(x + lineWidth, y + lineWidth, x + lineWidth + cellSize2, y + lineWidth + cellSize2, boardPaint);
                }
            }
        }

        // Decoded from application resources the first time a board draws, and kept in the static
        // fields afterwards.
        if (redChessBitmap == null) {
            redChessBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_red);
            redQueenBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_queen_red);
            whiteChessBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_white);
            whiteQueenBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_queen_white);
        }
        if (blackEatIconBitmap == null) {
            blackEatIconBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_icon_eat_black1);
            whiteEatIconBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_icon_eat_white1);
        }

        // draw pieces
        byte[] pieces = game.getPieces();
        // Array slot i holds square i+1. An empty slot may still have an AnimatedPiece whose
        // 0-based position is i, which is drawn in its place while it runs its eat, explode and
        // fade stages.
        for (int i = 0; pieces != null && i < pieces.length; i++) {
            if (pieces[i] == 0) {
                for (int j = 0; j < movingPieces.size(); j++) {
                    if (movingPieces.get(j).position == i) {
                        drawPiece(canvas, movingPieces.get(j));
                    }
                }
                continue;
            }
            int x = getCellX(i+1);
            int y = getCellY(i+1);

            Bitmap bm = redChessBitmap;
            // Piece codes 2, 3 and 4 are the red queen, white man and white queen; any other
            // nonzero code draws as a red man.
            if (pieces[i] == 2) {
                bm = redQueenBitmap;
            } else if (pieces[i] == 3) {
                bm = whiteChessBitmap;
            } else if ( pieces[i] == 4) {
                bm = whiteQueenBitmap;
            }

            srcRect.set(0, 0, bm.getWidth(), bm.getHeight());
            dstRect.set(x, y, x + cellSize, y + cellSize);
            canvas.drawBitmap(bm, srcRect, dstRect, null);
        }
    }

    /**
     * Shrinks an animated piece by running eatProgress from 100 through 30 to 0 after a 150 ms
     * delay; the first time it reaches 30 or less it marks the piece eaten and starts the explode
     * stage.
     */
    public final void startEatingAnimation(final AnimatedPiece piece) {
        Log.e("EEE", "start eating animation");
        // With three values the animator passes through 30 at the middle of its run, so the
        // explode icon appears partway through the shrink.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(100, 30, 0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // 更新动画进度
                piece.eatProgress = progress;
                if (piece.eatProgress <= 30 && !piece.eaten) {
                    piece.eaten = true;
                    runExplodeAnimation(CheckersBoard.this, piece);
                }
                postInvalidate();
            }
        });
        valueAnimator.setStartDelay(150);
        valueAnimator.start();


    }

    /**
     * Final stage: fades the explosion icon from alpha 255 to 0 over 150 ms, then removes the
     * piece from movingPieces.
     */
    public final void startFadeOutAnimation(final AnimatedPiece piece) {
        Log.e("EEE", "startFadeOutAnimation");
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // 更新动画进度
                piece.fadeAlpha = progress;
                postInvalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Locked on the same list as the completion check in MoveStepRunnable; this
                // removal is what lets that check see an empty list and call onFinished.
                synchronized (movingPieces) {
                    movingPieces.remove(piece);
                }
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Grows the eat icon through explodeProgress 0, 100, 250, then marks the piece exploded and
     * starts the fade, which chains eat, explode and fade.
     */
    public final void startExplodeAnimation(final AnimatedPiece piece) {
        Log.e("EEE", "startExplodeAnimation");
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100, 250);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // 更新动画进度
                piece.explodeProgress = progress;
                postInvalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                piece.exploded = true;
                runFadeOutAnimation(CheckersBoard.this, piece);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }
    public List<AnimatedPiece> movingPieces = new ArrayList<>();
    public Paint animPaint = new Paint();
    /**
     * Animation state for one captured piece. The position is 0-based like the pieces array, and
     * type uses the same piece codes.
     */
    public class AnimatedPiece {
        public int position;
        public int type;
        public int eatProgress;
        public boolean eaten;
        public int explodeProgress;
        public boolean exploded;
        public int fadeAlpha;
    }
    public boolean pieceViewAdded = false;
    /**
     * Draws both layers of an animated piece: the shrinking piece while eatProgress is nonzero,
     * then the eat icon once eaten is set.
     */
    public final void drawPiece(Canvas canvas, AnimatedPiece piece) {
        int x = getCellX(piece.position+1);
        int y = getCellY(piece.position+1);
        if (piece.eatProgress != 0) {
            {
                Bitmap bm = redChessBitmap;
                if (piece.type == 2) {
                    bm = redQueenBitmap;
                } else if (piece.type == 3) {
                    bm = whiteChessBitmap;
                } else if (piece.type == 4) {
                    bm = whiteQueenBitmap;
                }

                srcRect.set(0, 0, bm.getWidth(), bm.getHeight());
                // The bitmap is inset on each side by half the lost size. For cellSize 97 and
                // eatProgress 50: 50*97/100 = 48, so diff = (97-48)/2 = 24 and a 49px square is
                // drawn centered.
                int diff = (cellSize - piece.eatProgress * cellSize / 100) / 2;

                dstRect.set(x + diff, y + diff,
                        x + cellSize - diff, y + cellSize - diff);
                if (piece.eatProgress <= 30) {
                    // Below 30 the piece also fades, for example eatProgress 15 gives alpha
                    // 15*255/30 = 127; at 0 the outer check stops drawing it.
                    animPaint.setAlpha(piece.eatProgress * 255 / 30); // 透明度渐变
                    canvas.drawBitmap(bm, srcRect, dstRect, animPaint);
                } else {
                    canvas.drawBitmap(bm, srcRect, dstRect, null);
                }
            }
        }

        // 2. 绘制爆炸效果
        if (piece.eaten) {
            {
                Bitmap bm = blackEatIconBitmap;
                if (piece.type == 3 || piece.type == 4) {
                    bm = whiteEatIconBitmap;
                }

                srcRect.set(0, 0, bm.getWidth(), bm.getHeight());
                // Above 100 the inset turns negative and the icon grows past the cell. At 250 with
                // cellSize 97, 250*97/100 = 242 and diff = (97-242)/2 = -72, so the icon is 241px
                // wide.
                int diff = (cellSize - piece.explodeProgress * cellSize / 100) / 2;

                dstRect.set(x + diff, y + diff,
                        x + cellSize - diff, y + cellSize - diff);
                // The icon fades in up to 100, is drawn opaque until the explode stage ends, and
                // then uses fadeAlpha from the fade stage.
                if (piece.explodeProgress <= 100) {
                    animPaint.setAlpha(piece.explodeProgress * 255 / 100); // 透明度渐变
                    canvas.drawBitmap(bm, srcRect, dstRect, animPaint);
                } else {
                    if (!piece.exploded) {
                        canvas.drawBitmap(bm, srcRect, dstRect, null);
                    } else {
                        animPaint.setAlpha(piece.fadeAlpha); // 透明度渐变
                        canvas.drawBitmap(bm, srcRect, dstRect, animPaint);
                    }
                }
            }
        }
    }
    /**
     * Overlay for the piece in flight. It draws the bitmap for movingPieceType stretched to its
     * own bounds, and those bounds are set to cellSize by MoveAnimationRunnable.
     */
    public ImageView movingPieceView = new ImageView(getContext()) {
        public Rect srcBounds = new Rect();
        public Rect dstBounds = new Rect();

        @Override
        public void onDraw(Canvas canvas) {
            // Draw the moving piece scaled to this view.
            Bitmap bm = redChessBitmap;
            if (movingPieceType == 2) {
                bm = redQueenBitmap;
            } else if (movingPieceType == 3) {
                bm = whiteChessBitmap;
            } else if (movingPieceType == 4) {
                bm = whiteQueenBitmap;
            }

            srcBounds.set(0, 0, bm.getWidth(), bm.getHeight());
            dstBounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bm, srcBounds, dstBounds, null);
        }

    };
    public int movingPieceType = 1;
    public int startLeftMargin;
    public int startTopMargin;
    public int endLeftMargin;
    public int endTopMargin;
    /**
     * Maps a pixel to a dark-square number using the layout from the last onDraw, and returns 0
     * for light cells where row and column have the same parity.
     */
    public final int getIndexAt(int x, int y) {
        int col = (x - boardLeft - lineWidth) / (lineWidth + cellSize);
        int row = (y - boardTop - lineWidth) / (lineWidth + cellSize);

        if (row % 2 == 0 && col % 2 == 0 || row % 2 == 1 && col % 2 == 1) {
            return 0;
        }

        // Each row holds boardSize/2 dark squares. On 8x8, row 0 col 1 gives 1, row 0 col 7 gives
        // 4, row 1 col 0 gives 5, and row 7 col 6 gives 32.
        int pos = row * (boardSize/2) + col/2 + 1;
        int side = game.side;
        if (side == 1) {
            // For side 1 the numbering is mirrored so the board is seen from the other end: on 8x8
            // square 1 becomes 32 and 5 becomes 28.
            pos = boardSize * boardSize/2 + 1 - pos;
        }

        return pos;
    }

    public void setBoardSize(int size) {
        boardSize = size;
    }

    public void setCheckerBoardListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the square under every ACTION_DOWN (0 for a light cell) and returns true, so the
     * view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int index = getIndexAt((int) event.getX(), (int) event.getY());
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
        return true;
    }

    public CheckersBoard(Context context) {
        super(context);
    }

    public CheckersBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CheckersBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public CheckersBoard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    /**
     * The board margin comes from the layout attributes, while the cell colors always come from
     * the color resources.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CheckerBoardInput);
        boardMargin = typedArray.getDimensionPixelSize(
            StyleableRes.CheckerBoardInput_boardMargin,
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics())
        );
        blackCellColor = ResUtil.getColor(ColorIds.black_cell_color);
        whiteCellColor = ResUtil.getColor(ColorIds.white_cell_color);
        selectCellColor = ResUtil.getColor(ColorIds.select_cell_color);
        moveableCellColor = getResources().getColor(ColorIds.moveable_cell_color);
        typedArray.recycle();
    }

    /**
     * Reloads colors and piece bitmaps when ThemeManager runs it on a theme change. It is
     * registered by register() and dropped on detach.
     */
    public Runnable resourcesLoader = new Runnable() {
        @Override
        public void run() {
            blackCellColor = getResources().getColor(ColorIds.black_cell_color);
            whiteCellColor = getResources().getColor(ColorIds.white_cell_color);
            moveableCellColor = getResources().getColor(ColorIds.moveable_cell_color);
            redChessBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_red);
            redQueenBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_queen_red);
            whiteChessBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_white);
            whiteQueenBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.checkers_chess1_queen_white);
            setBackground(ResUtil.getDrawable(DrawableIds.checkers_board_bg));
            CheckersBoard.this.invalidate();
        }
    };

    @Override
    public void onDetachedFromWindow() {
        // Drops the theme listener that register() added, so the theme manager no longer runs
        // resourcesLoader for a detached board.
        ThemeManager.getInstance().removeListener(resourcesLoader);
        super.onDetachedFromWindow();
    }

    public void register() {
        ThemeManager.getInstance().addListener(resourcesLoader);
    }

    /**
     * Every resource lookup in this class, including the static bitmaps, goes through the
     * application's resources rather than those of the view's context.
     */
    @Override
    public Resources getResources() {
        return AppHolder.application.getResources();
    }

    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * Ignores the parent's specs and makes the board an exact square sized from the display. On a
     * landscape tablet it uses the short side minus dpToPx(106); otherwise it uses the display
     * width, for example 1080 on a 1080x2340 portrait phone.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSize = 0;

        // 获取屏幕尺寸
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        measureSize = Math.min(outPoint.x, outPoint.y);
        if (AppUtils.isTablet(getContext()) && outPoint.x > outPoint.y) {
            measureSize -= BitmapOptions.dpToPx(160-54);
        } else if (measureSize < outPoint.x) {
            measureSize = outPoint.x;
        }

        final int finalSize = measureSize;
        measureSize = MeasureSpec.makeMeasureSpec(measureSize, MeasureSpec.EXACTLY);
        super.onMeasure(measureSize, MeasureSpec.makeMeasureSpec(finalSize, MeasureSpec.EXACTLY));
    }

    /**
     * Returns the left pixel of a 1-based square after the side flip. On 8x8: square 1 gives col
     * 1; square 4 has remainder 0, so col becomes 7 in row 0; square 5 is in odd row 1, so col 1
     * drops to 0; square 8 gives col 6. These match getIndexAt.
     */
    public int getCellX(int square) {
        if (game.side == 1) {
            square = boardSize * boardSize/2 + 1 - square;
        }

        int col = (square % (boardSize/2)) * 2 - 1;
        if (col < 0) {
            col = boardSize - 1;
        }

        int row = square / (boardSize/2);
        if ((square % (boardSize/2)) == 0) {
            row--;
        }
        if (row % 2 == 1) {
            col--;
        }

        return boardLeft + col * (cellSize + lineWidth) + lineWidth;
    }

    /**
     * A remainder of 0 means the square is the last one in its row, so the quotient overshoots by
     * one row: square 4 on 8x8 is in row 0, not row 1.
     */
    public int getCellY(int square) {
        if (game.side == 1) {
            square = boardSize * boardSize/2 + 1 - square;
        }

        int row = square / (boardSize / 2);
        if ((square % (boardSize / 2)) == 0) {
            row--;
        }

        return boardTop + row * (cellSize + lineWidth) + lineWidth;
    }

    /**
     * Clears leftover animated pieces under the lock and posts the move to the view's queue.
     * pieceTypes is edited in place as the move proceeds, and onFinished runs once after landing
     * and after every animated piece has finished.
     */
    public void animateMoves(final byte[] pieceTypes, final int startPosition, final List<Integer> path, final List<Integer> captures, Runnable onFinished) {
        synchronized (movingPieces)  {
            movingPieces.clear();
        }
        post(new MoveAnimationRunnable(this, pieceTypes, startPosition, path, captures, onFinished));
    }
}
