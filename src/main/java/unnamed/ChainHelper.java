/*
 * Walks one chain of ConstraintWidgets along a single orientation. It starts from the widget given
 * to the constructor and moves on only while the end-side and start-side anchor connections point
 * at each other. During the walk it counts widgets, records the first and last visible ones and
 * the chain's end, gathers match-constraint widgets with their weights, and writes per-orientation
 * links between neighbours. All results sit in protected fields that keep their defaults until
 * build() has run, and build() performs the walk at most once per instance.
 */
package unnamed;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ChainHelper {

    protected ConstraintWidget start;
    protected ConstraintWidget first;
    protected ConstraintWidget last;
    /**
     * Set only for visible MATCH_CONSTRAINT widgets whose g value is 0, 3 or 2, which is a wider
     * set than isMatchable accepts.
     */
    protected ConstraintWidget firstMatch;
    protected ConstraintWidget lastMatch;
    /**
     * Created lazily, so it stays null when no widget passes isMatchable.
     */
    protected ArrayList<ConstraintWidget> matchWidgets;
    /**
     * count includes gone widgets because it is incremented before the visibility check.
     */
    protected int count;
    protected int matchCount;
    protected ConstraintWidget head; // last widget when horizontal and rtl, otherwise start
    protected boolean hasPositive;
    protected boolean hasNegative;
    /**
     * A weight of 0 counts as positive, so weights -1 and 0 already make a mixed chain.
     */
    protected boolean hasMixedWeights;
    /**
     * Sums only weights above zero: weights 1, -1 and 2 give 3.
     */
    protected float totalWeight = 0;
    private int orientation;
    private boolean rtl = false;
    protected ConstraintWidget lastVisible;
    private boolean built;

    public ChainHelper(ConstraintWidget chain, int orientation,  boolean rtl) {
        start = chain;
        this.orientation = orientation;
        this.rtl = rtl;
    }

    private static boolean isMatchable(ConstraintWidget w, int orientation) {
        if (w.m() != 8) { // 8: gone
            if (w.C[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                if (w.g[orientation] == 0 ||
                        w.g[orientation] == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    // Walks the chain from start, linking visible widgets and collecting match-constraint widgets.
    private void buildChain() {
        int offset = orientation * 2; // anchor index of the start side for this orientation
        ConstraintWidget previous = start;
        ConstraintWidget widget = start;
        ConstraintWidget next = null;
        boolean done = false;
        while(!done) {
            count++;
            // Clears this orientation's links first so none survive from an earlier walk; the last
            // widget keeps a null af entry.
            widget.af[orientation] = null;
            widget.ae[orientation] = null;

            if (widget.m() != 8) {
                if (this.first == null) {
                    this.first = widget;
                }
                this.lastVisible = widget;

                if (widget.C[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    if (widget.g[orientation] == 0
                            || widget.g[orientation] == 3
                            || widget.g[orientation] == 2) {
                        matchCount++;
                        float weight = widget.ad[orientation];
                        if (weight > 0) {
                            totalWeight += widget.ad[orientation];
                        }
                        if (isMatchable(widget, orientation)) {
                            if (weight < 0) {
                                hasNegative = true;
                            } else {
                                hasPositive = true;
                            }
                            if (matchWidgets == null) {
                                matchWidgets = new ArrayList<ConstraintWidget>();
                            }
                            matchWidgets.add(widget);
                        }
                        if (firstMatch == null) {
                            firstMatch = widget;
                        }
                        if (lastMatch != null) {
                            lastMatch.ae[orientation] = widget;
                        }
                        lastMatch = widget;
                    }
                }
            }

            // Skipped on the first pass, where previous and widget are both start.
            if (previous != widget) {
                previous.af[orientation] = widget;
            }

            next = null;
            ConstraintAnchor sourceNext = widget.A[offset + 1].c;
            if (sourceNext != null) {
                next = sourceNext.a;
                // A one-sided connection ends the chain, so the next widget must point back at
                // this one.
                if (next.A[offset].c == null || next.A[offset].c.a != widget) {
                    next = null;
                }
            }
            if (next == null) {
                // Reusing the current widget makes the final assignment leave widget on the
                // chain's end, which then becomes last.
                next = widget;  // we are the last in chain
                done = true;
            }
            previous = widget;
            widget = next;
        }
        this.last = widget;

        this.head = (orientation == 0 && rtl) ? last : this.start;

        hasMixedWeights = hasPositive && hasNegative;
    }

    public void build() {
        if (!built) {
            buildChain();
        }
        built = true;
    }
}
