/*
 * Lays out a tree of ConstraintWidget children by loading them into a LinearSystem, minimizing it
 * and reading the results back, repeating while sizes still change. layoutRecursive drives this:
 * it resets per-pass state, lays out nested WidgetGroup2 children first, then solves each
 * WidgetGroup. If no group exists, one group over all children is used. Chains registered through
 * addChain are counted and passed to ChainSolver after the children add themselves. Shared state
 * includes the solver, the chain arrays and counters, widgetGroups, the size-limited flags and the
 * static WidgetSolver.flags array.
 */
package unnamed;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements a container for layout widgets
 */
public class WidgetContainer extends WidgetGroup2 {
    /**
     * Created on first need and used only when D is non-null. It saves this widget before the
     * solve and restores it afterwards.
     */
    private ContainerHelper containerHelper;
    private boolean optimizeEnabled = false;
    /**
     * One solver is reused for every pass and reset at the start of each pass attempt.
     */
    protected LinearSystem system = new LinearSystem();
    /**
     * Each count is the number of valid slots at the front of its array. resetChainCounts zeroes
     * the counts without clearing the arrays, so slots beyond a count can hold entries from an
     * earlier pass.
     */
    int horizontalChainCount = 0;
    int verticalChainCount = 0;
    ChainHelper[] verticalChains = new ChainHelper[4];
    ChainHelper[] horizontalChains = new ChainHelper[4];
    /**
     * g() clears this list. layoutRecursive adds a single group over all children whenever the
     * list is empty.
     */
    public List<WidgetGroup> widgetGroups = new ArrayList<WidgetGroup>();
    /**
     * All four offsets are zeroed by g(). When D is non-null, offsetX and offsetY go to h() and
     * i() before solving, and all four are added into the final j() and k() sizes.
     */
    int offsetX;      // The offset in x for our container
    int offsetY;      // The offset in y for our container
    int extraWidth;   // The extra width offset for the container content
    int extraHeight;  // The extra height offset for the container content
    public boolean horizontalOptimized = false;
    public boolean verticalOptimized = false;
    public boolean baselineOptimized = false;
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * A bit mask. The default 7 sets bits 1, 2 and 4 only, so hasOptimizationFlag(8) and
     * hasOptimizationFlag(32) are false by default and layoutRecursive runs both resetChildren and
     * resetLayoutAnchors.
     */
    private int optimizationLevel = 7;
    /**
     * When true, layoutRecursive skips any remaining widget groups. g() sets it back to false.
     */
    public boolean aborted = false;
    /**
     * Set when a WRAP_CONTENT result grew past the size captured at the start of layoutRecursive
     * and was clamped back to it.
     */
    private boolean widthSizeLimited = false;
    private boolean heightSizeLimited = false;
    int pendingCount = 0;

    /**
     * Add a row to the solver of this container
     * @param row the row to add
     */
    public void addToSystem(SolverRow row) {
        system.addRow(row);
    }

    /**
     * Set the optimization level
     * @param value an integer representing the computed optimization
     */
    public void setOptimizationLevel(int value) {
        this.optimizationLevel = value;
    }

    /**
     * Retrieve the optimization level
     * @return the computed optimization value
     */
    public int getOptimizationLevel() {
        return this.optimizationLevel;
    }

    /**
     * Returns true if the flag is part of the optimization level metrics
     * @param flags the optimization flags to check
     * @return true if flag(s) are part of the current optimization
     */
    public boolean hasOptimizationFlag(int flags) {
        // Every bit in flags must be present. With level 7, hasOptimizationFlag(3) is true and
        // hasOptimizationFlag(8) is false, and flags of 0 always give true.
        return (optimizationLevel & flags) == flags;
    }

    /**
     * Reset the solver variables of the internal classes - we are starting
     * a new computation pass.
     */
    @Override
    public void g() {
        // This container's solver and offsets are cleared before super.g() runs, so everything
        // starts from a clean pass.
        system.reset();
        offsetX = 0;
        extraWidth = 0;
        offsetY = 0;
        extraHeight = 0;
        widgetGroups.clear();
        aborted = false;
        super.g();
    }

    public boolean getWidthSizeLimited() {
        return widthSizeLimited;
    }

    public boolean getHeightSizeLimited() {
        return heightSizeLimited;
    }

    /**
     * Add the children to the main solver, then ask each child to add itself too
     * @param system
     * @return always true
     */
    public boolean addChildrenToSystem(LinearSystem system) {
        // The container adds itself before its children. A nested WidgetContainer with
        // WRAP_CONTENT on either axis is switched to FIXED only around its own a(system) call. The
        // captured behaviour is then put back, so the switch does not outlast that call.
        a(system);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof WidgetContainer) {
                ConstraintWidget.DimensionBehaviour horizontalBehaviour = widget.C[0];
                ConstraintWidget.DimensionBehaviour verticalBehaviour = widget.C[1];
                if (horizontalBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.a(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                if (verticalBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.b(ConstraintWidget.DimensionBehaviour.FIXED);
                }
                widget.a(system);
                if (horizontalBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.a(horizontalBehaviour);
                }
                if (verticalBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    widget.b(verticalBehaviour);
                }
            } else {
                WidgetSolver.checkMatchParent(this, system, widget);
                widget.a(system);
            }
        }
        // ChainSolver runs with axis 0 or 1 only when that axis has chains registered.
        // layoutRecursive zeroes both counts before each pass.
        if (horizontalChainCount > 0) {
            ChainSolver.applyChainConstraints(this, system, 0);
        }
        if (verticalChainCount > 0) {
            ChainSolver.applyChainConstraints(this, system, 1);
        }
        // Since this always returns true, layoutRecursive always minimizes and measures. Whether
        // another pass follows depends only on its later size checks.
        return true;
    }


    /**
     * Update this container and its children from the solver, and set
     * measure[2] when a MATCH_CONSTRAINT child ends up below its r()/t() value.
     * @param system
     * @param measure
     */
    public void measureChildren(LinearSystem system, boolean[] measure) {
        // The flag is cleared first so it reflects this pass alone. layoutRecursive passes
        // WidgetSolver.flags and reads index 2 right after.
        measure[2] = false;
        c(system);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            widget.c(system);
            // For example, a MATCH_CONSTRAINT child whose q() is 40 while r() is 60 sets the flag.
            if (widget.C[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.q() < widget.r()) {
                measure[2] = true;
            }
            if (widget.C[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && widget.s() < widget.t()) {
                measure[2] = true;
            }
        }
    }

    /**
     * Set the flag passed to newly added chain helpers
     * @param value
     */
    public void setOptimizeEnabled(boolean value) {
        optimizeEnabled = value;
    }

    /**
     * Getter for the flag
     * @return the flag passed to newly added chain helpers
     */
    public boolean getOptimizeEnabled() {
        return optimizeEnabled;
    }

    /**
     * Apply the value to this widget and to all children
     * @param flags
     */
    @Override
    public void b(int flags) {
        // The container applies the flags first, and then each child receives the same value.
        super.b(flags);
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            widget.b(flags);
        }
    }

    @Override
    public void layoutRecursive() {
        int prevX = I;
        int prevY = J;

        // Sizes at entry, floored at 0, later act as caps when a WRAP_CONTENT axis grows. A cap of
        // 0 disables clamping, because the check requires a value above 0.
        int maxWidth = Math.max(0, q());
        int maxHeight = Math.max(0, s());

        widthSizeLimited = false;
        heightSizeLimited = false;

        if (D != null) {
            if (containerHelper == null) {
                containerHelper = new ContainerHelper(this);
            }
            containerHelper.save(this);
            h(offsetX);
            i(offsetY);

            F();
            a(system.getCache());
        } else {
            I = 0;
            J = 0;
        }

        // Level 0 turns the graph optimizer off and skips both resets.
        if (optimizationLevel != 0) {
            if (!hasOptimizationFlag(8)) {
                resetChildren();
            }
            if (!hasOptimizationFlag(32)) {
                resetLayoutAnchors();
            }
            this.system.graphOptimizer = true;
        } else {
            this.system.graphOptimizer = false;
        }

        // The original behaviours are kept so that any C entries overwritten by growth steps can
        // be put back once the loop ends.
        ConstraintWidget.DimensionBehaviour originalVerticalDimensionBehaviour = this.C[1];
        ConstraintWidget.DimensionBehaviour originalHorizontalDimensionBehaviour = this.C[0];

        resetChainCounts();

        if (this.widgetGroups.size() == 0) {
            this.widgetGroups.clear();
            this.widgetGroups.add(0, new WidgetGroup(children));
        }

        int numWidgetGroups = this.widgetGroups.size();

        // The flag-32 branch below replaces children with a group's widget list. The full list is
        // saved here and restored after all groups are solved.
        ArrayList<ConstraintWidget> allChildren = children; // save this

        boolean wrapContent = G() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                || H() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean modified = false;

        for (int w = 0; w < numWidgetGroups && !aborted; w++) {
            if (!this.widgetGroups.get(w).skipSolver) {
                // When both G() and H() are FIXED, only the group's getWidgetsToSolve list is
                // solved. Otherwise its full widgets list is used.
                if (hasOptimizationFlag(32)) {
                    if (G() == ConstraintWidget.DimensionBehaviour.FIXED
                            && H() == ConstraintWidget.DimensionBehaviour.FIXED) {
                        this.children = (ArrayList) this.widgetGroups.get(w).getWidgetsToSolve();
                    } else {
                        this.children = (ArrayList) this.widgetGroups.get(w).widgets;
                    }
                }

                resetChainCounts();
                // The count is taken after children may have been swapped, so the loops below
                // cover only this group.
                int count = children.size();

                // Nested WidgetGroup2 children are laid out before this container solves, so their
                // results already exist when this system is built.
                for (int i = 0; i < count; i++) {
                    ConstraintWidget child = children.get(i);
                    if (child instanceof WidgetGroup2) {
                        ((WidgetGroup2) child).layoutRecursive();
                    }
                }

                boolean recompute = true;
                int passCount = 0;

                // passCount limits only the WRAP_CONTENT growth branch to fewer than 8 passes. The
                // P/Q growth and maxWidth/maxHeight clamping can still request more passes.
                while (recompute) {
                    passCount++;
                    try {
                        // The solver and chain counts are reset on every pass, so rows and chains
                        // from the previous attempt are not counted twice.
                        system.reset();
                        resetChainCounts();
                        b(system);
                        for (int i = 0; i < count; i++) {
                            ConstraintWidget widget = children.get(i);
                            widget.b(system);
                        }

                        recompute = addChildrenToSystem(system); // do we need another pass?
                        if (recompute) {
                            system.minimize();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("EXCEPTION : " + e);
                    }
                    if (recompute) {
                        measureChildren(system, WidgetSolver.flags);
                    } else {
                        c(system);
                        for (int i = 0; i < count; i++) {
                            ConstraintWidget widget = children.get(i);
                            if (widget.C[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                    && widget.q() < widget.r()) {
                                WidgetSolver.flags[2] = true;
                                break;
                            }
                            if (widget.C[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                    && widget.s() < widget.t()) {
                                WidgetSolver.flags[2] = true;
                                break;
                            }
                        }
                    }
                    // Example: a child at I=10 with q()=100 gives maxRight 110, raised to P if P
                    // is larger. If the original horizontal behaviour was WRAP_CONTENT and q() is
                    // 80, j(110) runs and another pass is requested.
                    if (wrapContent && passCount < 8 && WidgetSolver.flags[2]) {
                        int maxRight = 0;
                        int maxBottom = 0;
                        for (int i = 0; i < count; i++) {
                            ConstraintWidget widget = children.get(i);
                            maxRight = Math.max(maxRight, widget.I + widget.q());
                            maxBottom = Math.max(maxBottom, widget.J + widget.s());
                        }
                        maxRight = Math.max(P, maxRight);
                        maxBottom = Math.max(Q, maxBottom);
                        if (originalHorizontalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                                && q() < maxRight) {
                            j(maxRight);
                            C[0] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                            recompute = true;
                            modified = true;
                        } else {
                            recompute = false;
                        }
                        // This vertical check can set recompute back to true after the horizontal
                        // check set it false.
                        if (originalVerticalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                                && s() < maxBottom) {
                            k(maxBottom);
                            C[1] = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                            recompute = true;
                            modified = true;
                        }
                    } else {
                        recompute = false;
                    }
                    // If P exceeds q(), for example P=200 and q()=150, then j(200) runs, C[0] is
                    // fixed and another pass follows. The same rule applies to Q and s() below.
                    int maxLeft = Math.max(P, q());
                    if (maxLeft > q()) {
                        j(maxLeft);
                        C[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                        recompute = true;
                        modified = true;
                    }

                    int maxTop = Math.max(Q, s());
                    if (maxTop > s()) {
                        k(maxTop);
                        C[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                        recompute = true;
                        modified = true;
                    }

                    // Clamping happens only when no pass has grown anything, because modified
                    // stays true once set. Example: with maxWidth 300 and a WRAP_CONTENT q() of
                    // 420, j(300) runs, C[0] becomes FIXED and widthSizeLimited is set.
                    if (!modified) {

                        if (C[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                            if (maxWidth > 0 && q() > maxWidth) {
                                widthSizeLimited = true;
                                C[0] = ConstraintWidget.DimensionBehaviour.FIXED;
                                j(maxWidth);
                                recompute = true;
                                modified = true;
                            }
                        }
                        if (C[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                            if (maxHeight > 0 && s() > maxHeight) {
                                heightSizeLimited = true;
                                C[1] = ConstraintWidget.DimensionBehaviour.FIXED;
                                k(maxHeight);
                                recompute = true;
                                modified = true;
                            }

                        }
                    }
                }
                // onSolved runs once for each group that was not skipped, after that group's pass
                // loop ends.
                this.widgetGroups.get(w).onSolved();
            }
        }
        children = allChildren; // restore

        // Both values are read before restore and then applied with the offsets. For example,
        // q()=100, P=80, offsetX=5 and extraWidth=10 give j(115).
        if (D != null) {
            int maxLeft = Math.max(P, q());
            int maxTop = Math.max(Q, s());
            containerHelper.restore(this);
            j(maxLeft + offsetX + extraWidth);
            k(maxTop + offsetY + extraHeight);
        } else {
            I = prevX;
            J = prevY;
        }

        // Growth and clamping overwrote C during the passes. The original behaviours are put back
        // only when one of those steps actually ran.
        if (modified) {
            C[0] = originalHorizontalDimensionBehaviour;
            C[1] = originalVerticalDimensionBehaviour;
        }

        a(system.getCache());
        // E() is called only when this container is its own root.
        if (this == findRoot()) {
            E();
        }
    }

    /**
     * Reset the children and re-apply the optimization level
     */
    public void resetLayout() {
        resetChildren();
        b(optimizationLevel);
    }

    /**
     * Reset the layout of this anchor set (left+top)
     */
    public void resetLeftTopAnchors() {
        // Both anchors are resolved with a null target and an offset of 0.
        SolverAnchor left = a(ConstraintAnchor.Type.LEFT).a();
        SolverAnchor top = a(ConstraintAnchor.Type.TOP).a();
        left.resolve(null, 0.0F);
        top.resolve(null, 0.0F);
    }

    /**
     * Set the current resolved size of this layout
     * @param width
     * @param height
     */
    public void setResolvedSize(int width, int height) {
        // An axis is skipped when it is WRAP_CONTENT or when its holder (c or d) is null.
        if (C[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && c != null) {
            c.a(width);
        }
        if (C[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT && d != null) {
            d.a(height);
        }
    }

    /**
     * Reset the positions of the children widgets
     */
    public void resetChildren() {
        // The container calls c() itself, then c() runs on each child.
        int count = children.size();
        c();
        for (int i = 0; i < count; i++) {
            children.get(i).c();
        }
    }

    /**
     * Re-apply the optimization level unless flag 8 is set, then reset
     * the left and top anchors
     */
    public void resetLayoutAnchors() {
        // Reapplying the optimization level is skipped when flag 8 is set. layoutRecursive calls
        // this method only when flag 32 is absent.
        if (!hasOptimizationFlag(8)) {
            b(this.optimizationLevel);
        }
        resetLeftTopAnchors();
    }

    /**
     * Reset the chains
     */
    private void resetChainCounts() {
        horizontalChainCount = 0;
        verticalChainCount = 0;
    }

    /**
     * Add a chain to the list to solve
     * @param constraintWidget
     * @param type
     */
    public void addChain(ConstraintWidget constraintWidget, int type) {
        if (type == 0) {
            addHorizontalChain(constraintWidget);
        } else if (type == 1) {
            addVerticalChain(constraintWidget);
        }
    }

    /**
     * Add a horizontal chain to the list
     * @param widget
     */
    private void addHorizontalChain(ConstraintWidget widget) {
        // The array grows when it is one slot short of full. With length 4 and count 3, 3+1>=4
        // doubles it to 8 before the new helper is stored.
        if ((horizontalChainCount + 1) >= horizontalChains.length) {
            horizontalChains = Arrays.copyOf(horizontalChains, horizontalChains.length * 2);
        }
        horizontalChains[horizontalChainCount] = new ChainHelper(widget, 0, getOptimizeEnabled());
        horizontalChainCount++;
    }

    /**
     * Add a vertical chain to the list
     * @param widget
     */
    private void addVerticalChain(ConstraintWidget widget) {
        if ((verticalChainCount + 1) >= verticalChains.length) {
            verticalChains = Arrays.copyOf(verticalChains, verticalChains.length * 2);
        }
        verticalChains[verticalChainCount] = new ChainHelper(widget, 1, getOptimizeEnabled());
        verticalChainCount++;
    }

    public boolean isRtlLayout() {
        return false;
    }
}
