/*
 * Turns a call screen's window, fold, content box, participants and optional share into a
 * LayoutPlan of positioned tiles. resolveLayout normalises the input, derives window class,
 * orientation and posture, and then picks exactly one mode: SHARE, PIP for a 1:1 call, SOLO, DUO
 * or GRID. In GRID mode a per-box laying function chooses between a fold stage, a split across a
 * book fold's halves and a plain grid, and paginate runs it repeatedly to cut the participants
 * into pages. layoutGrid weighs adaptive rows, a uniform grid and a quilted scrolling page against
 * each other. Every path ends in finish, which rounds all rectangles into the plan.
 */
package com.jalnoria.android.call.layout

import kotlin.math.ceil
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** How much wider one side of a book fold must be before it counts as the facing side. */
private const val OFF_CENTRE = 1.25

/** Placeholder cell that stands for the participants left out of a capped MORE grid. */
private val MORE_CELL = Participant(id = "__overflow", isLocal = false, videoOn = false)

/**
 * Both dimensions must reach the configured minimums; a window that is wide enough but too short
 * is still COMPACT.
 */
fun classifyWindow(win: Size, cfg: LayoutConfig = LayoutConfig.DEFAULT): WindowClass =
    if (win.w >= cfg.wideMinWidth && win.h >= cfg.wideMinHeight) WindowClass.WIDE else WindowClass.COMPACT

/**
 * The comparison is strict, so a square window counts as PORTRAIT.
 */
fun orientationOf(win: Size): Orientation =
    if (win.w > win.h) Orientation.LANDSCAPE else Orientation.PORTRAIT

/**
 * The fold's own shape picks the posture: a fold at least as wide as tall (a horizontal hinge,
 * equal sides included) is TABLETOP, a taller one is BOOK, and no fold is FLAT.
 */
fun postureOf(fold: Rect?): Posture = when {
    fold == null -> Posture.FLAT
    fold.w >= fold.h -> Posture.TABLETOP
    else -> Posture.BOOK
}

/**
 * An aspect is usable only when present, nonzero and not NaN; the `videoAspect!!` calls below rely
 * on hasVideo having passed this check first.
 */
private fun hasAspect(a: Double?): Boolean = a != null && a != 0.0 && !a.isNaN()
/**
 * A participant counts as showing video only with the flag on and a usable aspect, so a camera
 * reported on without an aspect lays out like an avatar.
 */
private fun hasVideo(p: Participant): Boolean = p.videoOn && hasAspect(p.videoAspect)

/**
 * The participant count matters too: a ONE_ON_ONE call that has grown to three people falls
 * through to the group paths.
 */
fun isOneOnOne(callType: CallType, count: Int): Boolean =
    callType == CallType.ONE_ON_ONE && count <= 2

/** The fold, but only when it actually crosses the window's interior. */
fun crossingFold(win: Size, fold: Rect?): Rect? {
    // A missing fold passes straight through as null.
    if (fold == null) return null
    // A horizontal fold is kept only if it lies strictly inside the window's height, and a
    // vertical fold only if it lies strictly inside the width; for example, a fold with y = 0
    // touches the top edge and is dropped, so the posture becomes FLAT.
    return if (fold.w >= fold.h) {
        if (fold.y > 0 && fold.y + fold.h < win.h) fold else null
    } else if (fold.x > 0 && fold.x + fold.w < win.w) fold else null
}

/**
 * Order matters: the input is normalised first, so every helper below, including postureOf, sees
 * only a fold that actually crosses the window, and a content box that never has a negative size.
 */
fun resolveLayout(raw: LayoutInput, cfg: LayoutConfig = LayoutConfig.DEFAULT): LayoutPlan {
    // The copy replaces the fold with crossingFold's result and clamps negative widths and heights
    // in both content boxes; the raw input is never read again.
    val input = raw.copy(
        content = notNegative(raw.content),
        fold = crossingFold(raw.window, raw.fold),
        pagingContent = raw.pagingContent?.let(::notNegative),
    )
    val windowClass = classifyWindow(input.window, cfg)
    val orientation = orientationOf(input.window)
    val fold = input.fold
    val posture = postureOf(fold)
    // full is the whole window from the origin; upper exists only in tabletop posture, and side
    // only for a book fold that is clearly off-centre.
    val full = fullWindow(input)
    val upper = upperOf(input)
    val side = facingSide(input.window, fold)
    val controlsSize = input.controlsSize
    // The tabletop arrangement of controls, dock and PiP is computed only when the controls' size
    // is known; otherwise `below` is null and the plain tabletop dock is used.
    val below = if (fold != null && posture == Posture.TABLETOP && controlsSize != null) {
        placeBelowFold(input, fold, controlsSize, cfg)
    } else {
        null
    }
    // The controls rect is rounded once here and carried unchanged into every plan through Base.
    val base = Base(windowClass, orientation, posture, below?.controls?.let { roundRect(it) })
    // The dock comes from the below-fold placement, or else, in tabletop posture, spans from just
    // under the fold to the bottom of the content; in any other posture there is no dock.
    val dock = below?.dock
        ?: if (fold != null && posture == Posture.TABLETOP) dockBelow(fold, input.content, cfg) else null
    val content = input.content
    // The facing stage is the content box clipped to the wider side of an off-centre book fold,
    // kept one gap clear of the hinge.
    val stage = if (side != null && fold != null) facingStage(side, fold, content, cfg) else null

    val share = input.share
    // A share overrides everything else: the plan holds a single SHARE tile and no grid, whatever
    // participants are present.
    if (share != null) {
        // The share prefers the upper half in tabletop, then the facing side of a book fold, then
        // the whole window; the content box is not used here.
        val area = upper ?: side ?: full
        val zoom = share.zoom ?: ContentMode.FIT
        // The zoom defaults to FIT; FILL covers the area through coverRect, and every other mode
        // is fitted inside it.
        val rect = if (zoom == ContentMode.FILL) coverRect(share.aspect, area) else fitRect(share.aspect, area)
        // A compact window that may not rotate asks for PORTRAIT when a fold is present and for
        // LANDSCAPE otherwise; any other window asks for ANY.
        val request = if (windowClass == WindowClass.COMPACT && !input.allowRotation) {
            if (fold != null) RequestOrientation.PORTRAIT else RequestOrientation.LANDSCAPE
        } else {
            RequestOrientation.ANY
        }
        // The mismatch is measured against the whole area's aspect, not against the fitted rect.
        val tile = Tile(
            "share", TileRole.SHARE, rect, zoom,
            mismatch(share.aspect, aspectOf(Size(area.w, area.h))), 0,
        )
        return finish(base, request, LayoutMode.SHARE, listOf(tile), null, dock)
    }

    // Without a share, a compact window that may not rotate always asks for PORTRAIT.
    val request = if (windowClass == WindowClass.COMPACT && !input.allowRotation) {
        RequestOrientation.PORTRAIT
    } else {
        RequestOrientation.ANY
    }
    val ps = input.participants
    // A 1:1 call needs at least one remote participant; a 1:1 call holding only the local person
    // falls through to SOLO.
    if (isOneOnOne(input.callType, ps.size) && ps.any { !it.isLocal }) {
        // The PiP region is chosen in order: the below-fold place, then the tabletop dock when
        // both the upper half and the dock exist, then the facing stage, then the content box. The
        // else branch reads as `stage ?: content`.
        val place = below?.place ?: if (upper != null && dock != null) dock else stage ?: content
        // The main video fills oneOnOneMedia's area, while the PiP is sized and cornered inside
        // `place`.
        var tiles = layoutOneOnOne(input, oneOnOneMedia(input), place, cfg)
        val pip = below?.pip
        // When placeBelowFold fixed the PiP's rect, the PiP tile that layoutOneOnOne produced is
        // rebuilt at that rect; the main tile is left as it is.
        if (pip != null) {
            tiles = tiles.map { t ->
                if (t.role == TileRole.PIP) pipTile(ps.first { it.id == t.id }, pip, cfg) else t
            }
        }
        // The plan's pipArea is the margin box around a below-fold PiP, or else the whole place
        // that the PiP may be dragged within.
        return finish(base, request, LayoutMode.PIP, tiles, null, dock, below?.pipArea ?: place)
    }

    // With zero participants the plan is still SOLO, just with no tiles.
    if (ps.size <= 1) {
        val tiles = if (ps.size == 1) {
            listOf(videoTile(ps[0], TileRole.SOLO, upper ?: side ?: full, 0, cfg))
        } else {
            emptyList()
        }
        return finish(base, request, LayoutMode.SOLO, tiles, null, dock)
    }

    // groupArea is used only by the DUO branch; stageOf reapplies the same fold rules to whichever
    // content box the grid is laid in.
    val groupArea = groupStage(input.window, content, fold, cfg)
    val stageOf = { c: Rect -> groupStage(input.window, c, fold, cfg) }
    // Two people become a DUO except under a centred book fold, where there is no facing stage;
    // that case goes to the grid, which can split them across the fold's halves.
    if (ps.size == 2 && (posture != Posture.BOOK || stage != null)) {
        return finish(base, request, LayoutMode.DUO, layoutDuo(ps, groupArea, input.swapped, cfg), null, dock)
    }

    val more = input.overflow == Overflow.MORE
    val capped = more && ps.size > cfg.moreMaxTiles
    val shown = if (capped) ps.take(cfg.moreMaxTiles - 1) + MORE_CELL else ps
    // In MORE mode the adaptive-row cap equals the tile cap, and both the card minimum width and
    // bar widening are switched off.
    val gridCfg = if (more) {
        cfg.copy(adaptiveMaxCount = cfg.moreMaxTiles, cardMinWidth = 0.0, widenBarsMax = 0.0)
    } else {
        cfg
    }
    // The minimum card side is 0 for MORE, cfg.minCardHalf whenever a fold is present, and
    // otherwise the wide or the compact minimum; the last argument is false in MORE mode.
    val options = GridOptions(
        if (more) {
            0.0
        } else if (fold != null) {
            cfg.minCardHalf
        } else if (windowClass == WindowClass.WIDE) {
            cfg.minCardWide
        } else {
            cfg.minCardCompact
        },
        windowClass == WindowClass.COMPACT,
        !more,
    )
    // Lays a list of participants into a content box; `whole` asks for every one of them on screen.
    val layFor: (Rect) -> (List<Participant>, Boolean) -> Laid = { c ->
        lay@{ list: List<Participant>, whole: Boolean ->
            val opts = if (whole) options.copy(whole = true) else options
            // The condition reads as (tabletop fold) || (off-centre book stage); in both cases the
            // grid is laid inside the fold-aware stage of the given box, and that stage is
            // reported as the box.
            if (fold != null && posture == Posture.TABLETOP || stage != null) {
                val box = stageOf(c)
                return@lay Laid(layoutGrid(list, box, opts, gridCfg), box)
            }
            // A centred book fold first tries to give each half of the people its own grid on
            // either side of the hinge.
            if (fold != null && posture == Posture.BOOK) {
                val split = bookSplitGrid(list, c, fold, opts, gridCfg)
                if (split != null) return@lay Laid(split, c)
                // When the whole list does not split cleanly, ever shorter prefixes are tried,
                // from min(size − 1, pageMax) down to 2. The first prefix that splits is marked as
                // scrolling with that visibleCount, so paginate moves the rest to later pages.
                if (options.scrollRows) {
                    for (count in min(list.size - 1, gridCfg.pageMax) downTo 2) {
                        val part = bookSplitGrid(list.take(count), c, fold, opts, gridCfg)
                        if (part != null) {
                            return@lay Laid(
                                GridResult(part.tiles, part.grid.copy(scroll = true, visibleCount = count)),
                                c,
                            )
                        }
                    }
                }
            }
            // The fallback is a plain grid over the whole box, also used under a centred book fold
            // when no split works.
            Laid(layoutGrid(list, c, opts, gridCfg), c)
        }
    }

    if (more) {
        // MORE mode is always a single page; the page fields are forced to page 0 of 1 with no
        // later participants.
        var r = layFor(content)(shown, false).r
        if (capped) r = withMoreCell(r, ps.size - (shown.size - 1))
        return finish(
            base, request, LayoutMode.GRID, r.tiles,
            r.grid.copy(page = 0, pages = 1, later = 0), dock,
        )
    }
    // Pages are measured in pagingContent when one is given, and the chosen page is then re-laid
    // in the real content box.
    val pagingContent = input.pagingContent ?: content
    val result = paginate(
        ps,
        layFor(pagingContent),
        if (pagingContent != content) layFor(content) else null,
        input.page,
        cfg.pageMax,
    )
    return finish(base, request, LayoutMode.GRID, result.tiles, result.grid, dock)
}

/**
 * Splits the participants into pages, the local one pinned first on every page,
 * and returns the requested page. [relay] re-lays that page's people in the real
 * content box when paging was measured in a different one.
 */
private fun paginate(
    ps: List<Participant>,
    lay: (List<Participant>, Boolean) -> Laid,
    relay: ((List<Participant>, Boolean) -> Laid)?,
    page: Int,
    pageMax: Int,
): GridResult {
    // Only the first local participant is pinned; the identity comparison on the next line keeps
    // every other participant in `rest`, even one that is equal to it.
    val local = ps.firstOrNull { it.isLocal }
    val pinned = if (local != null) 1 else 0
    var rest = ps.filter { it !== local }
    val pages = ArrayList<GridResult>()
    val remaining = ArrayList<Int>()
    var list: List<Participant>
    var laid: Laid
    // Each pass lays out the pinned local plus everyone left. If all of them fit, that becomes the
    // last page; otherwise a page's worth is cut off and the loop repeats with the remainder.
    do {
        list = if (local != null) listOf(local) + rest else rest
        laid = lay(list, false)
        // A scrolling layout only fits its first-screen count, while a non-scrolling one fits the
        // whole list; pageMax caps either.
        val fits = if (laid.r.grid.scroll) laid.r.grid.visibleCount else list.size
        val take = min(fits, pageMax)
        // This also ends the loop when only the local participant is left.
        if (take >= list.size || rest.isEmpty()) break
        // Not even one remote beside the pinned local: the page holds a single remote.
        val alone = take <= pinned
        // Example: the local plus 10 remotes with 6 fitting and pageMax 9 gives take = 6, so the
        // chunk is the local plus 5 remotes, 5 are dropped and 5 remain; the next pass lays out 6
        // people, and if they fit, they form the second and last page.
        val chunk = if (alone) rest.take(1) else list.take(take)
        var result = if (alone) null else firstScreen(laid, take)
        // A page cut shorter than what fit (by pageMax), or a lone remote, is re-laid on its own
        // with `whole` set, so its tiles can grow into the space that was freed.
        if (alone || take < fits) {
            val again = lay(chunk, true)
            // A non-scrolling re-lay always wins. If the re-lay still scrolls, a lone remote takes
            // its first screen, and any other page keeps the cut from the full lay.
            if (!again.r.grid.scroll) {
                result = again.r
            } else if (result == null) {
                result = firstScreen(again, chunk.size)
            }
        }
        // The result is never null here: the lone case sets it in the branch above, and the other
        // case sets it from firstScreen.
        pages.add(result!!)
        // A normal page consumes its chunk minus the pinned local, who reappears on every page; a
        // lone page consumes just its one remote.
        rest = rest.drop(chunk.size - (if (alone) 0 else pinned))
        remaining.add(rest.size)
    } while (true)
    // The final page shows everyone left, trimmed to its first screen if it still scrolls.
    pages.add(if (laid.r.grid.scroll) firstScreen(laid, list.size) else laid.r)
    remaining.add(0)
    // The requested page is clamped into range, so a negative page gives the first page and an
    // oversized one the last.
    val index = max(0, min(pages.size - 1, page))
    var result = pages[index]
    // The relay re-lays the same participants in their original order, keeping the result only if
    // it shows them all without scrolling.
    if (relay != null) {
        val ids = result.tiles.map { it.id }.toSet()
        val r = relay(ps.filter { ids.contains(it.id) }, false).r
        if (!r.grid.scroll) result = r
    }
    // visibleCount is always the first page's tile count, and `later` is how many participants
    // follow the chosen page.
    return GridResult(
        result.tiles,
        result.grid.copy(
            visibleCount = pages[0].tiles.size,
            page = index,
            pages = pages.size,
            later = remaining[index],
        ),
    )
}

/** The first `count` tiles of a laid page, re-centred vertically in its box. */
private fun firstScreen(laid: Laid, count: Int): GridResult {
    // The first count tiles are shifted together so that their block is vertically centred in the
    // box. Example: with box.y = 100 and box.h = 600, and tiles spanning y 100..500, the shift is
    // 100 + 100 − 100 = 100. A block taller than the box is pinned to the box top.
    val shown = laid.r.tiles.take(count)
    val top = shown.minOf { it.rect.y }
    val bottom = shown.maxOf { it.rect.y + it.rect.h }
    val height = bottom - top
    val shift = laid.box.y + max(0.0, laid.box.h - height) / 2 - top
    val tiles = shown.map { it.copy(rect = it.rect.copy(y = it.rect.y + shift)) }
    // Rows are counted as distinct r2 values of the shown tiles' tops; scroll is cleared, and the
    // content height becomes the block height.
    val grid = laid.r.grid
    return GridResult(
        tiles,
        grid.copy(rows = shown.map { r2(it.rect.y) }.toSet().size, scroll = false, contentHeight = r2(height)),
    )
}

/**
 * The placeholder becomes an OVERFLOW tile that carries the hidden count, and visibleCount drops
 * by one because the placeholder is not a person.
 */
private fun withMoreCell(r: GridResult, hidden: Int): GridResult {
    val tiles = r.tiles.map {
        if (it.id == MORE_CELL.id) it.copy(role = TileRole.OVERFLOW, overflowCount = hidden) else it
    }
    return GridResult(tiles, r.grid.copy(visibleCount = r.grid.visibleCount - 1))
}

/** Best uniform grid: maximise card area, prefer fewest empty cells on a near tie. */
fun solveGrid(n: Int, box: Size, minCard: Double, cfg: LayoutConfig): GridSolution {
    // The first valid candidate is always taken because best is null, so the zero starting score
    // never decides anything.
    var best: GridSolution? = null
    var bestScore = 0.0
    var bestEmpty = 0
    // Every column count from 1 to n is tried. For n = 5: 2 columns give 3 rows and one empty
    // cell, 3 columns give 2 rows and one empty cell, and 5 columns give one full row.
    for (cols in 1..n) {
        val rows = ceil(n.toDouble() / cols).toInt()
        val cellW = (box.w - (cols - 1) * cfg.gap) / cols
        val cellH = (box.h - (rows - 1) * cfg.gap) / rows
        // Column counts whose gaps leave no positive cell are skipped.
        if (cellW <= 0 || cellH <= 0) continue
        val card = clampAspect(cellW, cellH, cfg.cardAspectMin, cfg.cardAspectMax)
        val score = card.w * card.h
        val empty = cols * rows - n
        // A candidate replaces the best when its card area is over 1% larger, or within 1% and
        // leaving fewer empty cells, so near ties favour fuller grids.
        if (best == null || score > bestScore * 1.01 || (score >= bestScore * 0.99 && empty < bestEmpty)) {
            best = GridSolution(cols, rows, card, min(card.w, card.h) >= minCard)
            bestScore = score
            bestEmpty = empty
        }
    }
    // When no column count gives a positive cell, or n is 0, the result is a single column with a
    // zero card that does not fit.
    return best ?: GridSolution(1, n, Size(0.0, 0.0), false)
}

private fun sizeOf(r: Rect): Size = Size(r.w, r.h)

/**
 * Lays out a grid: adaptive rows where video allows, else the uniform grid; with
 * scrolling rows the quilted scroll page competes with both.
 */
private fun layoutGrid(
    ps: List<Participant>,
    box: Rect,
    opts: GridOptions,
    cfg: LayoutConfig,
): GridResult {
    // `whole` is the uniform solution for all n at once; its card also sets the aspect that
    // video-less participants take in adaptive rows.
    val n = ps.size
    val minCard = opts.minCard
    val whole = solveGrid(n, sizeOf(box), minCard, cfg)
    // Adaptive rows are tried only when the config enables them and at least one participant shows
    // video.
    val adaptive = cfg.adaptiveCards && ps.any { hasVideo(it) }
    var avatarAspect = if (whole.card.h > 0) whole.card.w / whole.card.h else 1.0

    // layoutRows enumerates 2^(n−1) row splits, so adaptiveMaxCount bounds that search.
    val rowFit = if (adaptive && n <= cfg.adaptiveMaxCount) {
        layoutRows(ps, box, avatarAspect, minCard, opts.scrollRows, cfg)
    } else {
        null
    }
    // Without scroll rows, any adaptive arrangement that fits wins outright.
    if (rowFit != null && !opts.scrollRows) return rowFit

    // How many tiles the first screen must show: none without scroll rows, everyone for a whole
    // page, and otherwise up to firstScreenMin.
    val want = if (!opts.scrollRows) 0 else if (opts.whole) n else min(n, cfg.firstScreenMin)
    val uniform = uniformGrid(ps, box, minCard, whole, want, cfg)
    if (adaptive && opts.scrollRows) {
        // The scrolling page aims at least at what the uniform grid shows whole on its first
        // screen; in compact windows avatars become square.
        val target = max(wholeOnFirstScreen(uniform.grid, box, n, cfg), want)
        if (opts.compact) avatarAspect = 1.0
        val scrolled = layoutScrollRows(ps, box, avatarAspect, minCard, target, want, cfg)
        // A non-scrolling quilt replaces the adaptive rows only if its tile heights stay within
        // rowsHeightRatioMax, its rows are even, and it either shows over 0.5% more area or the
        // adaptive rows are uneven.
        if (rowFit != null && !scrolled.grid.scroll) {
            val beats = shownArea(scrolled) > shownArea(rowFit) * 1.005 || !evenRows(rowFit)
            if (!(heightRatio(scrolled) <= cfg.rowsHeightRatioMax) || !evenRows(scrolled) || !beats) return rowFit
        } else if (rowFit != null) {
            return rowFit
        }
        return scrolled
    }
    return uniform
}

/** How many tiles a uniform grid shows whole on its first screen. */
private fun wholeOnFirstScreen(g: GridInfo, box: Rect, n: Int, cfg: LayoutConfig): Int {
    // A non-scrolling grid shows all n tiles. Otherwise, whole rows are counted. Example: box.h
    // 700, gap 10 and card.h 225 give floor(710.5 / 235) = 3 rows, so 3 columns show 9, capped at
    // n.
    if (!g.scroll) return n
    return min(n.toDouble(), floor((box.h + cfg.gap + 0.5) / (g.card.h + cfg.gap)) * g.cols).toInt()
}

/** The best grid that fits at `minCard` min-side, falling back to [solveGrid] when none does. */
private fun solveGridFitting(
    n: Int,
    box: Size,
    minCard: Double,
    cfg: LayoutConfig,
): GridSolution {
    var best: GridSolution? = null
    var bestScore = 0.0
    var bestEmpty = 0
    // This uses the same search and tie rules as solveGrid, but candidates whose card's short side
    // is below minCard are skipped.
    for (cols in 1..n) {
        val rows = ceil(n.toDouble() / cols).toInt()
        val cellW = (box.w - (cols - 1) * cfg.gap) / cols
        val cellH = (box.h - (rows - 1) * cfg.gap) / rows
        if (cellW <= 0 || cellH <= 0) continue
        val card = clampAspect(cellW, cellH, cfg.cardAspectMin, cfg.cardAspectMax)
        if (min(card.w, card.h) < minCard) continue
        val score = card.w * card.h
        val empty = cols * rows - n
        if (best == null || score > bestScore * 1.01 || (score >= bestScore * 0.99 && empty < bestEmpty)) {
            best = GridSolution(cols, rows, card, true)
            bestScore = score
            bestEmpty = empty
        }
    }
    // The fallback is reached only when no candidate fits, so its fits flag is always false.
    return best ?: solveGrid(n, box, minCard, cfg)
}

/** Card size and columns for a uniform grid, shrinking the visible count until the cards fit. */
private fun uniformCards(n: Int, box: Rect, minCard: Double, whole: GridSolution, cfg: LayoutConfig): UniformCards {
    // When all n fit, nothing scrolls.
    if (whole.fits) return UniformCards(whole.cols, whole.card, false, n)
    // The largest count whose grid fits decides the card. The visible count is then rounded up to
    // whole rows: 7 fitting in 4 columns shows 8, capped at n.
    for (visibleCount in (n - 1) downTo 1) {
        val fit = solveGrid(visibleCount, sizeOf(box), minCard, cfg)
        if (fit.fits) {
            val visible = min(n, ceil(visibleCount.toDouble() / fit.cols).toInt() * fit.cols)
            return UniformCards(fit.cols, fit.card, true, visible)
        }
    }
    // When not even one card fits, the grid falls back to a single scrolling column with the
    // one-card size.
    return UniformCards(1, solveGrid(1, sizeOf(box), minCard, cfg).card, true, 1)
}

/** Uniform grid of equal cards, the last row centred. */
private fun uniformGrid(
    ps: List<Participant>,
    box: Rect,
    minCard: Double,
    whole: GridSolution,
    want: Int,
    cfg: LayoutConfig,
): GridResult {
    val n = ps.size
    var cards = uniformCards(n, box, minCard, whole, cfg)
    // If fewer tiles are visible than the first screen needs, the minimum drops to min(minCard,
    // minCardFloor), and the grid is solved for exactly `want` cards.
    if (cards.visibleCount < want) {
        val floor = min(minCard, cfg.minCardFloor)
        val stepped = solveGridFitting(want, sizeOf(box), floor, cfg)
        // The stepped grid scrolls only when there are more participants than `want`, and its
        // visible count is rounded up to whole rows.
        cards = if (stepped.fits) {
            UniformCards(
                stepped.cols,
                stepped.card,
                n > want,
                min(n, ceil(want.toDouble() / stepped.cols).toInt() * stepped.cols),
            )
        } else {
            // No grid holds `want` at the floor: take the best uniform grid at the floor.
            uniformCards(n, box, floor, solveGrid(n, sizeOf(box), floor, cfg), cfg)
        }
    }

    // The destructuring follows UniformCards' constructor order: columns, card, scroll flag,
    // visible count.
    val (cols, card, scroll, visibleCount) = cards
    // Rows cover every participant, not just the visible ones, so a scrolling grid's height spans
    // the whole list.
    val rows = ceil(n.toDouble() / cols).toInt()
    val gap = cfg.gap
    val gridW = cols * card.w + (cols - 1) * gap
    val gridH = rows * card.h + (rows - 1) * gap
    val originX = box.x + (box.w - gridW) / 2
    // A scrolling grid starts at the box top; a grid that fits is centred vertically.
    val originY = if (scroll) box.y else box.y + (box.h - gridH) / 2
    val tiles = ps.mapIndexed { i, p ->
        val row = i / cols
        // Only the last row may be short, and it is centred. Example: 3 columns and 7 people leave
        // 1 tile in the last row, shifted by 2·(w + gap)/2, which puts it in the middle slot.
        val inRow = if (row == rows - 1) n - row * cols else cols
        val centreOffset = (cols - inRow) * (card.w + gap) / 2
        videoTile(
            p, TileRole.GRID,
            Rect(
                originX + centreOffset + (i % cols) * (card.w + gap),
                originY + row * (card.h + gap),
                card.w, card.h,
            ),
            0, cfg,
        )
    }
    // The card size and content height are stored as r2 values, and `adaptive` is false for this
    // layout.
    return GridResult(
        tiles,
        GridInfo(cols, rows, Size(r2(card.w), r2(card.h)), scroll, visibleCount, r2(gridH), false),
    )
}

/**
 * Adaptive rows: each card keeps its video aspect and every row spans the box
 * width. Null when no split of the participants into rows fits at `minCard`.
 */
private fun layoutRows(
    ps: List<Participant>,
    box: Rect,
    avatarAspect: Double,
    minCard: Double,
    fill: Boolean,
    cfg: LayoutConfig,
): GridResult? {
    val n = ps.size
    val gap = cfg.gap
    val aspects = DoubleArray(n)
    for (i in 0 until n) {
        // Video tiles keep their own aspect, clamped to the adaptive range; avatars take the
        // uniform card's aspect.
        aspects[i] = if (hasVideo(ps[i])) {
            min(cfg.adaptiveAspectMax, max(cfg.adaptiveAspectMin, ps[i].videoAspect!!))
        } else {
            avatarAspect
        }
    }

    val minW = cfg.cardMinWidth

    // These scratch arrays are reused for every mask, so after the search they hold the values of
    // the last mask tried, not of the winner.
    val rowSum = DoubleArray(n)
    val rowCount = IntArray(n)
    val rowH = DoubleArray(n)
    val rowH2 = DoubleArray(n)
    val stack = DoubleArray(n)

    var best: RowsPick? = null
    // Pass 0 (fill only) accepts balanced rows alone; pass 1 accepts any split.
    var pass = if (fill) 0 else 1
    while (pass < 2 && best == null) {
        // Each bit of the mask breaks the row after that participant.
        for (mask in 0 until (1 shl (n - 1))) {
            val rows = layoutRowsMeasure(n, aspects, rowSum, rowCount, rowH, box, gap, minW, mask)

            var lo = n
            var hi = 0
            var rises = 0
            for (r in 0 until rows) {
                lo = min(lo, rowCount[r])
                hi = max(hi, rowCount[r])
                // `rises` counts rows that hold more tiles than the row above; it is used as the
                // last tie-breaker in the fill case.
                if (r > 0 && rowCount[r] > rowCount[r - 1]) rises++
            }
            // The balanced pass rejects splits whose row counts differ by more than one.
            if (pass == 0 && hi - lo > 1) continue
            if (!layoutRowsFit(box, gap, rowH, fill, stack, rowH2, rows)) continue
            var lo2 = Double.POSITIVE_INFINITY
            var hi2 = 0.0
            var area = 0.0
            var logSum = 0.0
            for (r in 0 until rows) {
                lo2 = min(lo2, rowH2[r])
                hi2 = max(hi2, rowH2[r])
                // With width = aspect × height, h² × (sum of aspects) is the row's total tile
                // area, and logSum leads to the geometric mean of the per-tile heights.
                area += rowH2[r] * rowH2[r] * rowSum[r]
                logSum += rowCount[r] * ln(rowH2[r])
            }
            // Splits whose shortest row falls below the minimum card size are rejected, and in
            // fill mode so are splits whose tallest row is more than rowsHeightRatioMax times the
            // shortest.
            if (lo2 < minCard) continue
            if (fill && hi2 > cfg.rowsHeightRatioMax * lo2) continue
            val geo = exp(logSum / n)

            val beats = best == null ||
                (
                    if (fill) {
                        // In fill mode the ranking is: geometric mean height (0.5% tolerance),
                        // then shortest row (1%), then fewer rows, then fewer rises.
                        geo > best.mean * 1.005 ||
                            (
                                geo >= best.mean * 0.995 &&
                                    (
                                        lo2 > best.minH * 1.01 ||
                                            (
                                                lo2 >= best.minH * 0.99 &&
                                                    (rows < best.rows || (rows == best.rows && rises < best.rises))
                                                )
                                        )
                                )
                    } else {
                        // Otherwise the ranking is: shortest row (1% tolerance), then total area
                        // (0.5%), then fewer rows.
                        lo2 > best.minH * 1.01 ||
                            (
                                lo2 >= best.minH * 0.99 &&
                                    (area > best.area * 1.005 || (area >= best.area * 0.995 && rows < best.rows))
                                )
                    }
                    )
            if (beats) best = RowsPick(mask, rows, area, lo2, geo, rises)
        }
        pass++
    }
    // Null when no mask survives either pass.
    if (best == null) return null

    // Rebuild the rows of the winner.
    val rows = ArrayList<List<Int>>()
    var acc = ArrayList<Int>()
    for (i in 0 until n) {
        acc.add(i)
        if (i < n - 1 && (best.mask shr i) and 1 != 0) {
            rows.add(acc)
            acc = ArrayList()
        }
    }
    rows.add(acc)

    // The winner is measured and fitted again because the scratch arrays still hold the last
    // mask's values.
    layoutRowsFit(
        box, gap, rowH, fill, stack, rowH2,
        layoutRowsMeasure(n, aspects, rowSum, rowCount, rowH, box, gap, minW, best.mask),
    )

    val rowTotal = rows.size
    val heights = DoubleArray(rowTotal) { rowH2[it] }
    var usedH = 0.0
    for (r in 0 until rowTotal) usedH += heights[r]
    val totalH = usedH + (rows.size - 1) * gap
    // The stack of rows and gaps is centred vertically in the box.
    var y = box.y + (box.h - totalH) / 2
    val frameOf = arrayOfNulls<Rect>(n)
    rows.forEachIndexed { r, idxs ->
        val h = heights[r]
        // Each row is widened towards the box width within the bar limit, then centred
        // horizontally.
        val rowWs = widenRow(idxs.map { aspects[it] }, h, box.w, gap, minW, cfg.widenBarsMax)
        var x = box.x + (box.w - (rowWs.sum() + (idxs.size - 1) * gap)) / 2
        idxs.forEachIndexed { c, idx ->
            frameOf[idx] = Rect(x, y, rowWs[c], h)
            x += rowWs[c] + gap
        }
        y += h + gap
    }
    val first = frameOf[0]!!
    val tiles = ps.mapIndexed { i, p -> gridTile(p, frameOf[i]!!, aspects[i], cfg) }
    // The column count is the longest row's length, the card size is the first tile's size, and
    // `adaptive` is true.
    return GridResult(
        tiles,
        GridInfo(
            rows.maxOf { it.size },
            rows.size,
            Size(r2(first.w), r2(first.h)),
            false,
            n,
            r2(totalH),
            true,
        ),
    )
}

/** Measure pass of layoutRows(): rows, heights and score aggregates for one mask. */
private fun layoutRowsMeasure(
    n: Int,
    aspects: DoubleArray,
    rowSum: DoubleArray,
    rowCount: IntArray,
    rowH: DoubleArray,
    box: Rect,
    gap: Double,
    minW: Double,
    mask: Int,
): Int {
    // A single walk over the participants closes a row at each set bit and at the last index,
    // storing its aspect sum, tile count and full-width height. Example: aspects [1.5, 1.5], width
    // 1000 and gap 10 give 990 / 3 = 330.
    var rows = 0
    var count = 0
    var sum = 0.0
    for (i in 0 until n) {
        sum += aspects[i]
        count++
        if (i == n - 1 || (mask shr i) and 1 != 0) {
            rowSum[rows] = sum
            rowCount[rows] = count
            val end = i + 1
            // The height is 0 when minW makes the row impossible, and layoutRowsFit then rejects
            // the mask.
            rowH[rows] = spanHeight(aspects, end - count, end, box.w, gap, minW)
            rows++
            count = 0
            sum = 0.0
        }
    }
    return rows
}

/**
 * Heights placing the rows into a `box.h` height budget, written into [out]:
 * rows squeezed proportionally, or — with [fill] — capped at a common height.
 * Returns false if anything collapses.
 */
private fun layoutRowsFit(
    box: Rect,
    gap: Double,
    rowH: DoubleArray,
    fill: Boolean,
    stack: DoubleArray,
    out: DoubleArray,
    rows: Int,
): Boolean {
    // This fails when the gaps alone use up the height, or when any row has no valid height.
    val avail = box.h - (rows - 1) * gap
    if (!(avail > 0)) return false
    for (r in 0 until rows) if (!(rowH[r] > 0)) return false

    var natural = 0.0
    for (r in 0 until rows) natural += rowH[r]
    // Without fill, rows that overflow are all scaled by the same factor; rows that already fit
    // keep their natural height.
    val scale = if (natural > avail && !fill) avail / natural else 1.0

    var lift = Double.POSITIVE_INFINITY
    // With fill, a common cap is found so the capped rows exactly use the space. Example: rows
    // 100, 300 and 400 with avail 600: the first cap 200 exceeds 100, the next is 500 / 2 = 250,
    // which is at most 300, so the heights become 100, 250 and 250.
    if (natural > avail && fill) {
        // Ascending insertion sort into the scratch array, no per-call copy.
        for (i in 0 until rows) {
            var j = i
            while (j > 0 && stack[j - 1] > rowH[i]) {
                stack[j] = stack[j - 1]
                j--
            }
            stack[j] = rowH[i]
        }
        var carry = 0.0
        for (r in 0 until rows) {
            lift = (avail - carry) / (rows - r)
            if (lift <= stack[r]) break
            carry += stack[r]
        }
    }

    // When nothing overflows, the cap stays infinite and the scale stays 1, so the rows keep their
    // natural heights.
    for (r in 0 until rows) out[r] = min(rowH[r], lift) * scale
    return true
}

/** Quilted scrolling page: rows fill the box width, as many tiles as possible on the first screen. */
private fun layoutScrollRows(
    ps: List<Participant>,
    box: Rect,
    avatarAspect: Double,
    minCard: Double,
    target: Int,
    want: Int,
    cfg: LayoutConfig,
): GridResult {
    val n = ps.size
    val gap = cfg.gap
    // Rows may shrink down to min(minCard, minCardFloor).
    val minFloor = min(minCard, cfg.minCardFloor)
    val aspects = DoubleArray(n)
    for (i in 0 until n) {
        aspects[i] = if (hasVideo(ps[i])) {
            // The upper aspect bound here is scrollAspectMax rather than the adaptive maximum.
            min(cfg.scrollAspectMax, max(cfg.adaptiveAspectMin, ps[i].videoAspect!!))
        } else {
            avatarAspect
        }
    }
    // If the first screen still holds fewer than `want`, a second search without the card minimum
    // width is kept only when it shows more.
    var best = layoutScrollRowsChoose(n, box, gap, minFloor, minCard, want, target, aspects, cfg, cfg.cardMinWidth)
    // Without the minimum card width more tiles may reach the first screen.
    if (best.onFirst < want && cfg.cardMinWidth > 0.0) {
        val full = layoutScrollRowsChoose(n, box, gap, minFloor, minCard, want, target, aspects, cfg, 0.0)
        if (full.onFirst > best.onFirst) best = full
    }
    val rows = best.rows
    val heights = best.heights
    var usedH = 0.0
    for (h in heights) usedH += h
    val stackH = usedH + (rows.size - 1) * gap
    // The page counts as scrolling only when its stack is more than half a unit taller than the
    // box; a scrolling page starts at the box top.
    val scroll = stackH > box.h + 0.5

    var y = if (!scroll) box.y + (box.h - stackH) / 2 else box.y
    val frameOf = arrayOfNulls<Rect>(n)
    rows.forEachIndexed { ri, idxs ->
        val rowH = heights[ri]
        // A floored tile can still exceed the panel: clamp, then centre.
        val rowWs = widenRow(idxs.map { aspects[it] }, rowH, box.w, gap, best.minW, cfg.widenBarsMax)
            .map { min(it, box.w) }
        var x = box.x + (box.w - (rowWs.sum() + (idxs.size - 1) * gap)) / 2
        idxs.forEachIndexed { ci, idx ->
            frameOf[idx] = Rect(x, y, rowWs[ci], rowH)
            x += rowWs[ci] + gap
        }
        y += rowH + gap
    }
    val first = frameOf[0]!!
    val tiles = ps.mapIndexed { i, p -> gridTile(p, frameOf[i]!!, aspects[i], cfg) }
    // When scrolling, the visible count is the number of tiles in the rows of the first screen.
    return GridResult(
        tiles,
        GridInfo(
            rows.maxOf { it.size },
            rows.size,
            Size(r2(first.w), r2(first.h)),
            scroll,
            // Frames below the panel's floor are not on screen.
            if (scroll) best.onFirst else n,
            r2(stackH),
            true,
        ),
    )
}

/** Packs the aspects into rows of height [rowH], evening the rows out where they still fit. */
private fun layoutScrollRowsArrange(
    aspects: DoubleArray,
    size: Int,
    box: Rect,
    gap: Double,
    config: LayoutConfig,
    visibleRows: Int,
    rowH: Double,
    stretch: Boolean,
    minW: Double,
): Arrangement {
    val rows = ArrayList<List<Int>>()
    var row = ArrayList<Int>()
    var width = 0.0
    for (i in aspects.indices) {
        // Greedy packing: each tile is aspect × rowH wide but at least minW, and a row closes when
        // the next tile would pass the width by more than 0.01. A tile wider than the box still
        // gets a row of its own.
        val w = max(aspects[i] * rowH, minW)
        if (row.isNotEmpty() && width + gap + w > box.w + 0.01) {
            rows.add(row)
            row = ArrayList()
            width = 0.0
        }
        width += (if (row.isNotEmpty()) gap else 0.0) + w
        row.add(i)
    }
    rows.add(row)

    val counts = rows.map { it.size }
    // When every row fits on the first screen and the counts differ by more than one, the tiles
    // are redistributed as even consecutive runs. Example: 7 tiles in 3 rows become 3, 2 and 2,
    // since the first size % rows rows get one extra.
    if (rows.size > 1 && rows.size <= visibleRows && counts.max() - counts.min() > 1) {
        val even = ArrayList<List<Int>>()
        var at = 0
        for (r in rows.indices) {
            val end = size / rows.size + (if (r < size % rows.size) 1 else 0) + at
            even.add((at until end).toList())
            at = end
        }
        // Only when every even row still fits the width.
        val fitsAll = even.all { rb ->
            rb.sumOf { max(aspects[it] * rowH, minW) } + (rb.size - 1) * gap <= box.w + 0.01
        }
        if (fitsAll) {
            rows.clear()
            rows.addAll(even)
        }
    }

    // Retry without the minimum width when the floors make a row impossible.
    val spans = rows.map { rb ->
        val a = DoubleArray(rb.size) { aspects[rb[it]] }
        var span = spanHeight(a, 0, rb.size, box.w, gap, minW)
        if (span == 0.0) span = spanHeight(a, 0, rb.size, box.w, gap, 0.0)
        span
    }

    val onScreen = min(visibleRows, rows.size)
    val avail = box.h - (onScreen - 1) * gap
    // Stretching lets rows grow up to scrollStretch × rowH. If the rows of the first screen would
    // then overflow the height, stretchCap lowers the common cap until they fit.
    var cap = if (stretch) config.scrollStretch * rowH else rowH
    if (stretch) {
        val firsts = spans.take(onScreen).sumOf { min(it, cap) }
        if (firsts > avail) cap = stretchCap(spans.take(onScreen), avail)
    }
    val heights = spans.map { min(it, cap) }
    // onFirst counts the tiles in the rows that fit on the first screen.
    val onFirst = rows.take(onScreen).sumOf { it.size }
    return Arrangement(rows, heights, onFirst, rowH, minW)
}

/** Picks the row height that puts the most tiles on the first screen. */
private fun layoutScrollRowsChoose(
    size: Int,
    box: Rect,
    gap: Double,
    minFloor: Double,
    minCard: Double,
    want: Int,
    target: Int,
    aspects: DoubleArray,
    config: LayoutConfig,
    minW: Double,
): Arrangement {
    var made: Arrangement? = null
    // Each pass tries fitting one more row on the first screen. Example: box.h 800 with gap 10 and
    // 3 rows gives h0 = 780 / 3 = 260. The search stops once h0 falls below minFloor.
    for (visibleRows in 1..size) {
        val h0 = (box.h - (visibleRows - 1) * gap) / visibleRows
        if (h0 < minFloor) break
        val stretch = h0 < minCard
        // Rows shorter than minCard are tried only while `want` is not yet met; they only need to
        // reach `want`, whereas full-size rows aim for `target`.
        if (stretch && made != null && made.onFirst >= want) break
        made = layoutScrollRowsArrange(aspects, size, box, gap, config, visibleRows, h0, true, minW)
        if (made.onFirst >= (if (stretch) want else target) || visibleRows == size) break
    }
    // When still short of `want`, the candidate heights are those at which a consecutive run of
    // tiles exactly spans the width, restricted to at least minFloor and below h0. They are tried
    // tallest first, and the first arrangement that reaches `want` stops the search.
    if (made != null && made.onFirst < want) {
        // Try every height at which some run of tiles exactly spans the width.
        val h0 = made.H
        val ceilings = mutableSetOf(minFloor)
        for (i in 0 until size) {
            var sum = 0.0
            for (j in i until size) {
                sum += aspects[j]
                val limit = (box.w - (j - i) * gap) / sum
                if (limit >= minFloor && limit < h0) ceilings.add(limit)
            }
        }
        for (h in ceilings.sortedDescending()) {
            if (h >= h0) continue
            // The number of rows shown at height h is floor((box.h + gap) / (h + gap)), with at
            // least one.
            val visible = max(1, floor((box.h + gap) / (h + gap)).toInt())
            val arrangement = layoutScrollRowsArrange(aspects, size, box, gap, config, visible, h, true, minW)
            if (arrangement.onFirst > made!!.onFirst) made = arrangement
            if (made!!.onFirst >= want) break
        }
    }
    // When the box cannot hold even one row at minFloor, a single unstretched row of height
    // min(minCard, box.h) is used, never below zero.
    return made
        ?: layoutScrollRowsArrange(aspects, size, box, gap, config, 1, max(0.0, min(minCard, box.h)), false, minW)
}

/** Area the tiles show, less the part lost to aspect mismatch. */
private fun shownArea(g: GridResult): Double {
    var area = 0.0
    for (t in g.tiles) {
        // Only tiles with a content mode (video) lose their mismatch fraction; avatars count their
        // full area.
        area += t.rect.w * t.rect.h * (if (t.contentMode != null) 1 - t.mismatch else 1.0)
    }
    return area
}

/** Do the rows hold tile counts within one of each other? */
private fun evenRows(g: GridResult): Boolean {
    // Rows are identified by the exact top y; the comparison fails if any row's count differs from
    // another's by more than one.
    val counts = g.tiles.groupingBy { it.rect.y }.eachCount()
    return counts.values.max() - counts.values.min() <= 1
}

/** Tallest tile over shortest. */
private fun heightRatio(g: GridResult): Double {
    val hs = g.tiles.map { it.rect.h }
    return hs.max() / hs.min()
}

/** Largest height cap under which the capped spans fit into `room`. */
private fun stretchCap(spans: List<Double>, room: Double): Double {
    // The caps fill the room level, like water: the shortest spans keep their full height and the
    // rest share what is left. Example: spans 100 and 200 in room 400 need no cap, so the result
    // is the largest span, 200.
    val sorted = spans.sorted()
    var usedH = 0.0
    for (i in sorted.indices) {
        val cap = (room - usedH) / (sorted.size - i)
        if (cap <= sorted[i]) return cap
        usedH += sorted[i]
    }
    return sorted.last()
}

/**
 * The people split in two across a book fold's halves, each half laid as its own
 * grid; null when there is no room beside the fold or either half would scroll.
 */
private fun bookSplitGrid(ps: List<Participant>, content: Rect, fold: Rect, opts: GridOptions, cfg: LayoutConfig): GridResult? {
    // Both halves take the narrower of the two spaces between the content edges and the fold (one
    // gap off the hinge), so they are equal and mirror each other around the fold.
    val w = min(fold.x - cfg.gap - content.x, (content.x + content.w) - (fold.x + fold.w + cfg.gap))
    if (w <= 0) return null
    val left = Rect(fold.x - cfg.gap - w, content.y, w, content.h)
    val right = Rect(fold.x + fold.w + cfg.gap, content.y, w, content.h)
    // The left half takes the extra person when the count is odd: 5 split as 3 and 2.
    val half = ceil(ps.size / 2.0).toInt()
    val a = layoutGrid(ps.take(half), left, opts, cfg)
    var b = layoutGrid(ps.drop(half), right, opts, cfg)
    if (a.grid.scroll || b.grid.scroll) return null
    // When both halves are uniform, the right half's tiles copy the left half's first rects
    // shifted by the fold offset, and the right half takes the left half's grid info.
    if (!a.grid.adaptive && !b.grid.adaptive) {
        // Uniform halves: mirror the left layout onto the right half.
        val dx = right.x - left.x
        b = GridResult(
            ps.drop(half).mapIndexed { i, p ->
                videoTile(p, TileRole.GRID, a.tiles[i].rect.copy(x = a.tiles[i].rect.x + dx), 0, cfg)
            },
            a.grid,
        )
    }
    // The combined info adds the columns, takes the taller half's rows and content height, uses
    // the left card size, and counts everyone as visible.
    return GridResult(
        a.tiles + b.tiles,
        GridInfo(
            a.grid.cols + b.grid.cols,
            max(a.grid.rows, b.grid.rows),
            a.grid.card,
            false,
            ps.size,
            max(a.grid.contentHeight, b.grid.contentHeight),
            a.grid.adaptive || b.grid.adaptive,
        ),
    )
}

/** The corner of `area` nearest to a dragged PiP's centre. */
fun snapPipCorner(center: Point, area: Rect): PipCorner {
    // The comparisons are strict, so a centre exactly on a midline snaps to the top or the left.
    val bottom = center.y > area.y + area.h / 2
    val right = center.x > area.x + area.w / 2
    return when {
        bottom && right -> PipCorner.BR
        bottom -> PipCorner.BL
        right -> PipCorner.TR
        else -> PipCorner.TL
    }
}

private val PipCorner.bottom: Boolean
    get() = this == PipCorner.BL || this == PipCorner.BR

private val PipCorner.right: Boolean
    get() = this == PipCorner.TR || this == PipCorner.BR

/** Main and PiP participants of a 1:1 call; swapped puts the local one on the main stage. */
private fun oneOnOneRoles(input: LayoutInput): OneOnOneRoles {
    // The first non-local participant is the remote; the callers check that one exists before this
    // runs.
    val ps = input.participants
    val local = ps.firstOrNull { it.isLocal }
    val remote = ps.first { !it.isLocal }
    // Swapping needs a local participant and both cameras on; otherwise the remote is main and the
    // PiP holds the local, who may be null.
    return if (input.swapped && local != null && local.videoOn && remote.videoOn) {
        OneOnOneRoles(local, remote)
    } else {
        OneOnOneRoles(remote, local)
    }
}

private fun pipSizeIn(videoAspect: Double?, area: Rect, cfg: LayoutConfig): Size {
    // The PiP keeps a constant area of pipLong × pipShort at the given aspect. Example: 160 × 90
    // at aspect 0.5625 gives w = √8100 = 90 and h = 160.
    val w = sqrt(cfg.pipLong * cfg.pipShort * pipAspect(videoAspect, cfg))
    val margin = cfg.pipMargin
    val inner = Rect(
        area.x + margin, area.y + margin,
        max(0.0, area.w - 2 * margin), max(0.0, area.h - 2 * margin),
    )
    // The PiP may only shrink to fit the area inset by the margin; its width is then raised to at
    // least min(cardMinWidth, inner.w) while its height is kept.
    val size = fitSize(Size(w, cfg.pipLong * cfg.pipShort / w), inner)
    return Size(max(size.w, min(cfg.cardMinWidth, inner.w)), size.h)
}

private fun pipAspect(videoAspect: Double?, cfg: LayoutConfig): Double =
    min(cfg.adaptiveAspectMax, max(cfg.adaptiveAspectMin, videoAspect ?: 0.5625))

private fun pipTile(p: Participant, rect: Rect, cfg: LayoutConfig): Tile {
    val tile = videoTile(p, TileRole.PIP, rect, 1, cfg)
    // A video PiP whose frame is more than 0.01% wider than its clamped aspect is forced to FIT.
    if (tile.contentMode != null && rect.h > 0 && rect.w / rect.h > pipAspect(p.videoAspect, cfg) * 1.0001) {
        return tile.copy(contentMode = ContentMode.FIT)
    }
    return tile
}

/** Tabletop: the controls at the bottom of the lower half, the dock above them, and the PiP placed beside. */
private fun placeBelowFold(input: LayoutInput, fold: Rect, size: Size, cfg: LayoutConfig): PlacedBelowFold {
    val content = input.content
    // The lower half runs from one gap under the fold down to the bottom safe inset; the controls
    // are capped at the content width and sit on that bottom edge.
    val top = fold.y + fold.h + cfg.gap
    val bottomEdge = input.window.h - (input.safe?.bottom ?: 0.0)
    val width = min(size.w, content.w)

    fun centred(x: Double): Rect = Rect(x, bottomEdge - size.h, width, size.h)
    // The dock fills the content width from the top of the lower half to one gap above the
    // controls, with its height floored at zero.
    fun dockOf(controls: Rect): Rect = Rect(content.x, top, content.w, max(0.0, controls.y - cfg.gap - top))

    var controls = centred(content.x + (content.w - width) / 2)
    // A PiP below the fold is considered only for a non-share 1:1 call with a remote participant.
    val second = if (
        input.share == null &&
        isOneOnOne(input.callType, input.participants.size) &&
        input.participants.any { !it.isLocal }
    ) {
        oneOnOneRoles(input).second
    } else {
        null
    }
    if (second != null && second.videoOn) {
        val margin = cfg.pipMargin
        val corner = input.pipCorner ?: PipCorner.BR
        val mid = fold.y + fold.h / 2
        // `place` starts at the content top and extends to twice the distance from there to the
        // fold's middle.
        val place = Rect(content.x, content.y, content.w, max(0.0, 2.0 * (mid - content.y)))
        // Bottom corners, including the default BR, put the PiP in the lower half; top corners
        // leave it to layoutOneOnOne.
        if (corner != PipCorner.TL && corner != PipCorner.TR) {
            val centredSize = pipSizeIn(second.videoAspect, dockOf(controls), cfg)
            val besideSize = pipSizeIn(
                second.videoAspect,
                Rect(0.0, 0.0, max(0.0, content.w - width - cfg.gap), max(0.0, bottomEdge - top)),
                cfg,
            )
            val pip: Rect
            // The PiP goes beside the controls only when it comes out taller there than centred in
            // the dock; BL puts it at the left margin with the controls to its right, and any
            // other bottom corner mirrors that.
            if (besideSize.h > centredSize.h + 1e-6) {
                // A bigger PiP beside the controls, which move to its other side.
                val left = corner == PipCorner.BL
                val x = if (left) content.x + margin else content.x + content.w - margin - besideSize.w
                pip = Rect(x, top + margin, besideSize.w, besideSize.h)
                controls = centred(if (left) pip.x + pip.w + cfg.gap else pip.x - cfg.gap - width)
            } else {
                pip = Rect(content.x + (content.w - centredSize.w) / 2, top + margin, centredSize.w, centredSize.h)
            }
            val dock = dockOf(controls)
            // pipArea is the PiP grown by the margin on every side.
            val pipArea = Rect(pip.x - margin, pip.y - margin, pip.w + 2 * margin, pip.h + 2 * margin)
            return PlacedBelowFold(controls, dock, pipArea, place, pip)
        }
        // For top corners, pipArea becomes the content above the fold, one gap clear of it, and no
        // fixed PiP rect is returned.
        val upper = Rect(content.x, content.y, content.w, max(0.0, fold.y - cfg.gap - content.y))
        return PlacedBelowFold(controls, dockOf(controls), upper, place, null)
    }
    // Without a PiP video, only the controls and the dock are placed.
    return PlacedBelowFold(controls, dockOf(controls), null, null, null)
}

private fun layoutOneOnOne(input: LayoutInput, media: Rect, area: Rect, cfg: LayoutConfig): List<Tile> {
    val roles = oneOnOneRoles(input)
    val main = roles.main
    val second = roles.second
    val corner = input.pipCorner ?: PipCorner.BR
    val tile = videoTile(main, TileRole.MAIN, media, 0, cfg)
    // A main participant with video gets its rect shrunk to the letterboxed video inside `media`,
    // and FIT is set on it.
    val video = if (hasVideo(main)) fitRect(main.videoAspect!!, media) else null
    var mainTile = if (video != null) tile.copy(rect = video, contentMode = ContentMode.FIT) else tile
    // A PiP is added only when the second participant's camera is on; it is sized inside `area`,
    // not `media`.
    if (second != null && second.videoOn) {
        var size = pipSizeIn(second.videoAspect, area, cfg)
        if (video != null) {
            // When the PiP would cover the letterboxed video, the video slides away and the PiP
            // may shrink; if that fails, the overlap is left as it is.
            val clear = clearOfPip(video, media, area, corner, size, cfg)
            if (clear != null) {
                mainTile = mainTile.copy(rect = clear.first)
                size = clear.second
            }
        }
        return listOf(mainTile, pipTile(second, atCorner(size, area, corner, cfg.pipMargin), cfg))
    }
    return listOf(mainTile)
}

private fun atCorner(size: Size, area: Rect, corner: PipCorner, margin: Double): Rect {
    // The margin shrinks to half the leftover space when the area is tight, never below zero.
    // Example: area.w 100, size.w 90 and margin 16 give mx = 5.
    val mx = max(0.0, min(margin, (area.w - size.w) / 2))
    val my = max(0.0, min(margin, (area.h - size.h) / 2))
    return Rect(
        if (corner.right) area.x + area.w - mx - size.w else area.x + mx,
        if (corner.bottom) area.y + area.h - my - size.h else area.y + my,
        size.w,
        size.h,
    )
}

/**
 * The comparisons are strict, so rects that only share an edge do not overlap.
 */
private fun overlaps(a: Rect, b: Rect): Boolean =
    a.x < b.x + b.w && b.x < a.x + a.w && a.y < b.y + b.h && b.y < a.y + a.h

/**
 * Moves the letterboxed main video away from the PiP corner, shrinking the PiP
 * as needed; null when the video cannot move or the PiP would get too small.
 */
private fun clearOfPip(
    video: Rect,
    media: Rect,
    area: Rect,
    corner: PipCorner,
    size: Size,
    cfg: LayoutConfig,
): Pair<Rect, Size>? {
    val margin = cfg.pipMargin
    if (!overlaps(video, atCorner(size, area, corner, margin))) return video to size
    // Bars above and below the video mean it can slide vertically; a video that fills both
    // dimensions of the media cannot move, giving null.
    val vertical = video.h < media.h - 0.5
    if (!vertical && video.w >= media.w - 0.5) return null
    val start = if (vertical) video.y else video.x
    val len = if (vertical) video.h else video.w
    val pipLen = if (vertical) size.h else size.w
    val areaStart = if (vertical) area.y else area.x
    val areaEnd = if (vertical) area.y + area.h else area.x + area.w
    val mediaStart = if (vertical) media.y else media.x
    val mediaEnd = if (vertical) media.y + media.h else media.x + media.w
    val toEnd = if (vertical) corner.bottom else corner.right
    // `pos` pushes the video as far from the PiP corner as the media and area allow, and `scale`
    // is the share of the PiP's length that still fits between the video and the far edge, with
    // margins, capped at 1.
    val pos = if (toEnd) min(start, max(mediaStart, areaStart)) else max(start, min(mediaEnd, areaEnd) - len)
    val scale = min(
        1.0,
        (if (toEnd) areaEnd - margin - (pos + len + margin) else pos - margin - (areaStart + margin)) / pipLen,
    )
    if (scale < cfg.pipMinScale) return null
    val scaled = Size(size.w * scale, size.h * scale)
    val limit = if (toEnd) {
        areaEnd - margin - pipLen * scale - margin - len
    } else {
        areaStart + margin + pipLen * scale + margin
    }
    // The video moves only as far as needed to clear the scaled PiP. Example (vertical, bottom
    // corner): area 0..1000, video y 200 h 600, PiP h 200, margin 16 give pos 0 and scale 1, then
    // limit = 1000 − 16 − 200 − 16 − 600 = 168, so y becomes 168.
    val moved = if (toEnd) min(start, limit) else max(start, limit)
    return (if (vertical) video.copy(y = moved) else video.copy(x = moved)) to scaled
}

/** Two participants stacked or side by side, whichever leaves the smaller tile larger. */
private fun layoutDuo(ps: List<Participant>, area: Rect, swapped: Boolean, cfg: LayoutConfig): List<Tile> {
    // Without a local participant, index 0 stands in as "local"; `other` is the first different
    // index, which takes two entries.
    var localIndex = ps.indexOfFirst { it.isLocal }
    if (localIndex < 0) localIndex = 0
    val local = ps[localIndex]
    val other = ps[ps.indices.first { it != localIndex }]
    val pair = if (swapped) listOf(other, local) else listOf(local, other)
    val gap = cfg.gap

    // Each split fits both people into equal halves: video tiles keep their clamped aspect, and
    // avatars take the cell's aspect clamped to the card range.
    fun split(stacked: Boolean): DuoSplit {
        val cell = if (stacked) {
            Rect(0.0, 0.0, area.w, max(0.0, (area.h - gap) / 2))
        } else {
            Rect(0.0, 0.0, max(0.0, (area.w - gap) / 2), area.h)
        }
        val sizes = pair.map { p ->
            val aspect = if (hasVideo(p)) {
                min(cfg.adaptiveAspectMax, max(cfg.adaptiveAspectMin, p.videoAspect!!))
            } else {
                min(cfg.cardAspectMax, max(cfg.cardAspectMin, cell.w / cell.h))
            }
            val fitted = fitRect(aspect, cell)
            Size(fitted.w, fitted.h)
        }
        return DuoSplit(stacked, sizes, sizes.minOf { it.w * it.h })
    }

    var chosen = split(true)
    val sideBySide = split(false)
    val tall = area.h >= area.w
    // Stacked wins only if its smaller tile is clearly larger (by over 0.01%); side by side wins
    // if its smaller tile is clearly larger; on a near tie the layout stacks only in a tall area.
    if (!(chosen.smaller > sideBySide.smaller * 1.0001) && (sideBySide.smaller > chosen.smaller * 1.0001 || !tall)) {
        chosen = sideBySide
    }
    val stacked = chosen.stacked
    val sizes = chosen.sizes
    // The pair is centred together along the split axis, and each tile is centred on its own along
    // the other axis.
    var pos = if (stacked) {
        area.y + (area.h - (sizes[0].h + gap + sizes[1].h)) / 2
    } else {
        area.x + (area.w - (sizes[0].w + gap + sizes[1].w)) / 2
    }
    return pair.mapIndexed { i, p ->
        val size = sizes[i]
        val rect = if (stacked) {
            Rect(area.x + (area.w - size.w) / 2, pos, size.w, size.h)
        } else {
            Rect(pos, area.y + (area.h - size.h) / 2, size.w, size.h)
        }
        pos += (if (stacked) size.h else size.w) + gap
        videoTile(p, TileRole.GRID, rect, 0, cfg)
    }
}

private fun dockBelow(fold: Rect, content: Rect, cfg: LayoutConfig): Rect {
    val top = fold.y + fold.h + cfg.gap
    // The dock spans the full content width from one gap under the fold to the content bottom,
    // with its height floored at zero.
    return Rect(content.x, top, content.w, max(0.0, content.y + content.h - top))
}

/** Scales `size` down, never up, to fit `box`. */
private fun fitSize(size: Size, box: Rect): Size {
    // The scale is capped at 1, so the size only ever shrinks: 200 × 100 into a 100 × 100 box
    // gives 100 × 50.
    val scale = min(1.0, min(box.w / size.w, box.h / size.h))
    return Size(size.w * scale, size.h * scale)
}

/**
 * Row height at which the aspects in [from, to) plus gaps span `width`, with no
 * tile narrower than `minW`; 0 when no such height exists.
 */
private fun spanHeight(aspects: DoubleArray, from: Int, to: Int, width: Double, gap: Double, minW: Double): Double {
    // The height starts at the width budget over the aspect sum. Tiles narrower than minW are
    // pinned at minW, and the rest share what remains, repeating while the height keeps dropping.
    // Example: aspects [0.5, 2], width 1000, gap 0 and minW 300 give 400, then 350.
    val target = width - (to - from - 1) * gap
    var sum = 0.0
    for (i in from until to) sum += aspects[i]
    var h = target / sum
    while (true) {
        var floored = 0
        var flexSum = 0.0
        for (i in from until to) {
            val a = aspects[i]
            if (a * h < minW) {
                floored++
            } else {
                flexSum += a
            }
        }
        val restTarget = target - floored * minW
        // The result is 0 when every tile is pinned at minW or the pinned widths use up the whole
        // budget.
        if (flexSum == 0.0 || !(restTarget > 0)) return 0.0
        val next = restTarget / flexSum
        if (next >= h - 1e-9) return h
        h = next
    }
}

/**
 * Widths of a row at height `h`, widened towards the full `width`; no tile grows
 * past the point where its bars would exceed `barsMax` of its width.
 */
private fun widenRow(
    aspects: List<Double>,
    h: Double,
    width: Double,
    gap: Double,
    minW: Double,
    barsMax: Double,
): List<Double> {
    // Widths start at aspect × h, floored at minW. Each tile's cap is the width at which its bars
    // reach barsMax, never below its start: with barsMax 0.2, aspect 1 and h 100 the cap is 125.
    val widths = aspects.map { max(it * h, minW) }.toMutableList()
    val room = width - (aspects.size - 1) * gap
    val caps = aspects.indices.map { i -> max(widths[i], aspects[i] * h / (1.0 - barsMax)) }
    var open = aspects.indices.toList()
    var rounds = 0
    // Open tiles are scaled up together to fill the room; any tile that would pass its cap is
    // pinned there, and the rest are rescaled on the next round. The loop stops once the row is
    // full (scale at most 1), so a row never shrinks, and with barsMax 0 it never widens.
    while (rounds < aspects.size && open.isNotEmpty()) {
        rounds++
        var fixed = 0.0
        for (i in widths.indices) fixed += if (open.contains(i)) 0.0 else widths[i]
        var flex = 0.0
        for (i in open) flex += widths[i]
        if (!(flex > 0)) break
        val scale = (room - fixed) / flex
        if (!(scale > 1.000000001)) break
        val capped = open.filter { widths[it] * scale > caps[it] }
        if (capped.isNotEmpty()) {
            for (i in capped) widths[i] = caps[i]
            open = open.filter { !capped.contains(it) }
            continue
        }
        for (i in open) widths[i] = widths[i] * scale
        break
    }
    return widths
}

private fun gridTile(p: Participant, rect: Rect, aspect: Double, cfg: LayoutConfig): Tile {
    val tile = videoTile(p, TileRole.GRID, rect, 0, cfg)
    // A video frame more than 0.01 wider than its clamped aspect at this height is forced to FIT.
    if (tile.contentMode != null && rect.w > rect.h * aspect + 0.01) {
        return tile.copy(contentMode = ContentMode.FIT)
    }
    return tile
}

private fun videoTile(p: Participant, role: TileRole, rect: Rect, z: Int, cfg: LayoutConfig): Tile {
    // A zero-height frame has aspect 0; avatars get no content mode and no mismatch.
    val frame = if (rect.h > 0) rect.w / rect.h else 0.0
    if (!hasVideo(p)) return Tile(p.id, role, rect, null, 0.0, z)
    val aspect = p.videoAspect!!
    // GRID tiles decide their content mode against fillThreshold; MAIN, SOLO and PIP tiles use
    // largeFillThreshold.
    return Tile(
        p.id, role, rect,
        contentModeFor(aspect, frame, if (role == TileRole.GRID) cfg.fillThreshold else cfg.largeFillThreshold),
        mismatch(aspect, frame),
        z,
    )
}

/** Tabletop: the safe area above the fold. */
private fun upperOf(input: LayoutInput): Rect? {
    val fold = input.fold
    // Only tabletop has an upper area: it runs between the left and right safe insets, from the
    // safe top to the fold's top edge.
    if (fold != null && postureOf(fold) == Posture.TABLETOP) {
        val safe = input.safe ?: Insets.ZERO
        return Rect(safe.left, safe.top, input.window.w - safe.left - safe.right, fold.y - safe.top)
    }
    return null
}

/** Book posture: the clearly wider side of an off-centre fold, or null. */
fun facingSide(win: Size, fold: Rect?): Rect? {
    if (fold != null && postureOf(fold) == Posture.BOOK) {
        val left = fold.x
        // The left side's width is the fold's x and the right side's width runs from the fold's
        // end to the window edge. Example: window 1000 with a fold at x 600 of width 20 gives 600
        // vs 380; 380 × 1.25 = 475 < 600, so the left side wins. A fold at x 490 gives 490 vs 490
        // and null.
        val right = win.w - fold.x - fold.w
        if (max(left, right) < min(left, right) * OFF_CENTRE) return null
        return if (left > right) {
            Rect(0.0, 0.0, left, win.h)
        } else {
            Rect(fold.x + fold.w, 0.0, right, win.h)
        }
    }
    return null
}

private fun facingStage(side: Rect, fold: Rect, content: Rect, cfg: LayoutConfig): Rect {
    // The stage is the content box clipped to the fold side, one gap off the hinge, with its width
    // floored at zero.
    val onRight = side.x > fold.x
    val start = if (onRight) max(content.x, fold.x + fold.w + cfg.gap) else content.x
    val end = if (onRight) content.x + content.w else min(content.x + content.w, fold.x - cfg.gap)
    return Rect(start, content.y, max(0.0, end - start), content.h)
}

/** The part of `content` a group call is laid out in, given the fold. */
fun groupStage(win: Size, content: Rect, fold: Rect?, cfg: LayoutConfig = LayoutConfig.DEFAULT): Rect {
    // In tabletop the group stage runs from the content top to one gap above the fold; an
    // off-centre book fold uses the facing stage; any other case, a centred book fold included,
    // uses the whole content box.
    if (fold != null && postureOf(fold) == Posture.TABLETOP) {
        return Rect(content.x, content.y, content.w, fold.y - cfg.gap - content.y)
    }
    val side = facingSide(win, fold)
    if (side != null && fold != null) return facingStage(side, fold, content, cfg)
    return content
}

/** The area the main video of a 1:1 call fills. */
fun oneOnOneMedia(input: LayoutInput): Rect {
    // Unlike the group stage, this works in window coordinates and ignores the content box.
    val full = fullWindow(input)
    val fold = input.fold
    val upper = upperOf(input)
    if (upper != null) return upper
    val side = facingSide(input.window, fold)
    if (side != null) return side
    // A centred book fold gives the main video the left half, from the window's left edge to the
    // fold.
    if (fold != null && postureOf(fold) == Posture.BOOK) {
        return Rect(full.x, full.y, fold.x - full.x, full.h)
    }
    return full
}

/** Normalise the raw frames once, so nothing downstream sees a negative size. */
private fun notNegative(r: Rect): Rect =
    if (r.w >= 0 && r.h >= 0) r else r.copy(w = max(0.0, r.w), h = max(0.0, r.h))

/**
 * The full window always starts at the origin, regardless of safe insets.
 */
private fun fullWindow(input: LayoutInput): Rect = Rect(0.0, 0.0, input.window.w, input.window.h)

/** Rounds the tiles and areas and assembles the plan. */
private fun finish(
    base: Base,
    requestOrientation: RequestOrientation,
    mode: LayoutMode,
    tiles: List<Tile>,
    grid: GridInfo?,
    dock: Rect?,
    pipArea: Rect? = null,
): LayoutPlan {
    val windowClass = base.windowClass
    val orientation = base.orientation
    val posture = base.posture
    // Every tile rect goes through saneRect and then roundRect, and its mismatch through r2; the
    // controls are already rounded inside Base.
    val rounded = tiles.map { it.copy(rect = roundRect(saneRect(it.rect)), mismatch = r2(it.mismatch)) }
    return LayoutPlan(
        windowClass,
        orientation,
        requestOrientation,
        mode,
        posture,
        rounded,
        grid,
        dock?.let { roundRect(saneRect(it)) },
        pipArea?.let { roundRect(saneRect(it)) },
        base.controls,
    )
}
