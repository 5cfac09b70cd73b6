/*
 * Keeps an ordered list of child ConstraintWidget objects and passes each overridden call on to
 * them after the superclass handles it. b passes w() and x() to each child, E passes u() and v()
 * and recurses, and a hands the visitor down. layoutRecursive repeats E through nested groups.
 */
package unnamed;

import android.support.constraint.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetGroup2
  extends ConstraintWidget
{
  protected ArrayList<ConstraintWidget> children = new ArrayList();
  
  public void g()
  {
    this.children.clear();
    super.g();
  }
  
  public void addChild(ConstraintWidget widget)
  {
    this.children.add(widget);
    // The child is appended before it is detached from its old l() owner, which is cast to
    // WidgetGroup2. If that owner is this group, remove drops the earlier entry, so the child
    // moves to the end.
    if (widget.l() != null) {
      ((WidgetGroup2)widget.l()).removeChild(widget);
    }
    widget.a(this);
  }
  
  public void removeChild(ConstraintWidget widget)
  {
    this.children.remove(widget);
    widget.a(null);
  }
  
  // Returns the outermost WidgetContainer among this widget and its ancestors.
  public WidgetContainer findRoot()
  {
    Object ancestor = l();
    Object root = null;
    if ((this instanceof WidgetContainer)) {
      root = (WidgetContainer)this;
    }
    while (ancestor != null)
    {
      ConstraintWidget nextAncestor = ((ConstraintWidget)ancestor).l();
      // Example: for a container A whose chain is B then container C, root starts as A, stays A at
      // B, then becomes C, which is returned. With no container anywhere in the chain, it returns
      // null.
      Object newRoot = root;
      if ((ancestor instanceof WidgetContainer)) {
        newRoot = (WidgetContainer)ancestor;
      }
      ancestor = nextAncestor;
      root = newRoot;
    }
    return (WidgetContainer)root;
  }
  
  public void b(int paramInt1, int paramInt2)
  {
    super.b(paramInt1, paramInt2);
    paramInt2 = this.children.size();
    paramInt1 = 0;
    while (paramInt1 < paramInt2)
    {
      this.children.get(paramInt1).b(w(), x());
      paramInt1 += 1;
    }
  }
  
  public void E()
  {
    super.E();
    if (this.children == null) {
      return;
    }
    int j = this.children.size();
    int i = 0;
    while (i < j)
    {
      ConstraintWidget child = this.children.get(i);
      child.b(u(), v());
      // WidgetContainer children get b(u(), v()) but not E().
      if (!(child instanceof WidgetContainer)) {
        child.E();
      }
      i += 1;
    }
  }
  
  public void layoutRecursive()
  {
    E();
    if (this.children == null) {
      return;
    }
    int j = this.children.size();
    int i = 0;
    while (i < j)
    {
      ConstraintWidget child = this.children.get(i);
      if ((child instanceof WidgetGroup2)) {
        ((WidgetGroup2)child).layoutRecursive();
      }
      i += 1;
    }
  }
  
  public void a(LayoutVisitor visitor)
  {
    super.a(visitor);
    int i = 0;
    int j = this.children.size();
    while (i < j)
    {
      this.children.get(i).a(visitor);
      i += 1;
    }
  }
  
  public void removeAllChildren()
  {
    this.children.clear();
  }
}
