/*
 * Packs several unrelated Android callbacks into one class whose behavior depends on kind and on
 * what the constructor stored in target and owner. Each method casts those two fields to the types
 * its kind uses, so calling a method meant for another kind usually throws ClassCastException or
 * NullPointerException. Kind 6 keeps fragment lifecycle entries in a CopyOnWriteArrayList that the
 * dispatch methods walk. Kind 7 merges window insets across a ViewPager's children, kind 5 ends an
 * animator on cancel, and kind 0 routes an EditText's key listener, input connection and
 * attributes through an EmojiHelperHolder.
 */
package ui.behavior;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.os.CancellationSignal;
import androidx.core.provider.FontsContractCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.LifecycleCallbackEntry;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.ViewUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ViewCallbackHolder implements CancellationSignal.OnCancelListener, OnApplyWindowInsetsListener
{


  /**
   * Every dispatch method follows this shape: it walks this list, skipping unflagged entries when
   * p is true. Needs the kind 6 constructor.
   */
  public void dispatchCreate(boolean p){
    // Casting owner makes this call throw ClassCastException unless the holder was built with a
    // FragmentManager. getClass() on each callback forces a NullPointerException for any entry
    // whose callback is null.
    FragmentManager lp = (FragmentManager)owner;
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchResume(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchStop(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchDestroyView(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchDestroy(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchDetach(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchStart(boolean p){

    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){

      if(p && !holder.recursive) continue;
      holder.callback.getClass();

    }
  }
  public void dispatchSaveState(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchActivityCreated(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }
  }

  /**
   * Ends the Animator stored by the kind 5 constructor; Animator.end jumps it to its final values
   * and fires its end listeners.
   */
  @Override
  public void onCancel(){
    ((Animator) target).end();
  }
  public void dispatchResumed(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchStarted(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchPreDraw(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  public void dispatchPause(boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      holder.callback.getClass();
    }

  }
  /**
   * Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the loop neither
   * throws ConcurrentModificationException nor changes which entries this loop visits.
   */
  public void dispatchFragmentRemoved(Fragment f, View view, boolean p){
    for(LifecycleCallbackEntry holder:(CopyOnWriteArrayList<LifecycleCallbackEntry>)target){
      if(p && !holder.recursive) continue;
      androidx.activity.result.DownloadPermissionCallback callback = holder.callback;
      FragmentManager lp = (FragmentManager)owner;
      // Only entries whose callback.b is the removed f are unregistered.
      if(f==(Fragment)(callback.b)){
        // unregister this callback from the manager's dispatcher
        ViewCallbackHolder dispatcher = this;
        // The lock keeps the size, search and remove steps together against other code that locks
        // the same list; only the first entry holding this callback is removed.
        synchronized ((CopyOnWriteArrayList) dispatcher.target){
          int size=((CopyOnWriteArrayList) dispatcher.target).size();
          for(int i=0;i<size;i++){
            if(((LifecycleCallbackEntry)((CopyOnWriteArrayList) dispatcher.target).get(i)).callback==callback){
              ((CopyOnWriteArrayList) dispatcher.target).remove(i);
              break;
            }
          }
        }
        FragmentStateAdapter adapter = (FragmentStateAdapter)callback.d;
        FrameLayout container = (FrameLayout)callback.c;
        adapter.getClass();

      }
    }


  }

  /**
   * Kind 7 merges insets across the pager's children. Every other kind takes the default branch,
   * which expects target to be a SheetInsetsTarget and owner a RelativePadding, and which returns
   * the insets unchanged.
   */
  @Override
  public WindowInsetsCompat onApplyWindowInsets(View v,WindowInsetsCompat insets){
    switch(kind){
      default:{
        SheetInsetsTarget listener=(SheetInsetsTarget)target;
        ViewUtils.RelativePadding padding=(ViewUtils.RelativePadding)owner;
        int br=padding.start;
        int bb=padding.end;
        int bl=padding.bottom;
        listener.getClass();
        Insets systemBar=insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets gestures=insets.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
        boolean rtl=ViewUtils.isLayoutRtl(v);
        int bottom=v.getPaddingBottom();
        int left=v.getPaddingLeft();
        int right=v.getPaddingRight();
        BottomSheetBehavior underControl=(BottomSheetBehavior)listener.behavior;


        boolean changed=false;


        ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams)v.getLayoutParams();
        BottomSheetBehavior behavior=(BottomSheetBehavior)listener.behavior;


        BottomSheetBehavior curbs=(BottomSheetBehavior)listener.behavior;
        if(changed) v.setLayoutParams(mlp);

        v.setPadding(left,v.getPaddingTop(),right,bottom);
      }break;

      case 7:{
        // Lets the pager apply the insets itself first; if it consumes them, they are returned as
        // they are.
        insets=ViewCompat.onApplyWindowInsets(v,insets);
        if(!insets.isConsumed()){
          Rect rect=(Rect)target;
          // The rect starts at the pager's own system window insets, so each side can only shrink
          // as the children are merged.
          rect.left = insets.getSystemWindowInsetLeft();
          rect.top = insets.getSystemWindowInsetTop();
          rect.right = insets.getSystemWindowInsetRight();
          rect.bottom = insets.getSystemWindowInsetBottom();

          int childCount=((ViewPager)owner).getChildCount();
          for(int i=0;i<childCount;i++){
            View pv=((ViewPager)owner).getChildAt(i);
            // Each child gets the pager's full insets, not the reduced rect, and the smallest
            // value per side wins. For example, a pager top of 48 with children returning top 48
            // and 0 gives rect.top 0.
            WindowInsetsCompat childInsets=ViewCompat.dispatchApplyWindowInsets(pv,insets);
            rect.left=Math.min(childInsets.getSystemWindowInsetLeft(),rect.left);
            rect.top=Math.min(childInsets.getSystemWindowInsetTop(),rect.top);
            rect.right=Math.min(childInsets.getSystemWindowInsetRight(),rect.right);
            rect.bottom=Math.min(childInsets.getSystemWindowInsetBottom(),rect.bottom);

          }
          // The returned insets report the per-side minimum; with no children they keep the
          // pager's own values.
          insets=insets.replaceSystemWindowInsets(rect.left,rect.top,rect.right,rect.bottom);
        }
        break;
      }

    }
    return insets;
  }

  public final Object target;
  public Object owner;
  public final int kind;


  public KeyListener filterKeyListener(KeyListener k1){
    // owner must be the EmojiHelperHolder that the EditText constructor creates.
    EmojiHelperHolder helper=(EmojiHelperHolder)owner;
    KeyListener k2=k1;
    // NumberKeyListener instances pass through unwrapped; every other listener goes through
    // helper.helper.getKeyListener.
    if(!(k1 instanceof NumberKeyListener))
    k2=helper.helper.getKeyListener(k1);
    return k2;
  }

  public void readAttributes(AttributeSet attr,int defStyleAttr){
    EditText editText=(EditText)target;
    // Attributes are read from TextAttributes.attrs with the given default style attribute and no
    // default style resource.
    TypedArray ts=editText.getContext().obtainStyledAttributes(attr,TextAttributes.attrs,defStyleAttr,0);
    boolean show=true;
    try{
      // The helper stays enabled when index 14 is absent; only an explicit value in the attributes
      // can turn it off.
      if(ts.hasValue(14))
      show=ts.getBoolean(14,show);
    }
    finally{
      // recycle runs in finally, so the TypedArray is released even when reading throws.
      ts.recycle();
    }
    ((EmojiHelperHolder)owner).helper.setEnabled(show);

  }
  public InputConnection onCreateInputConnection(InputConnection connection, EditorInfo info){
    EmojiHelperHolder helper=(EmojiHelperHolder)owner;
    InputConnection result=connection;
    // A null connection is returned as null without consulting the helper.
    if(connection==null) result=null;
    else result=helper.helper.onCreateInputConnection(connection,info);
    return result;

  }
  /**
   * A code of 0 posts the retrieved typeface to the callback held in target; any other code posts
   * a failure carrying that code. Both go through the owner Handler, so the callback runs on that
   * Handler's thread.
   */
  public void postResult(TypefaceResult result){
    int code=result.code;
    if(code==0) ((Handler)owner).post(new TypefaceRetrievedRunnable(this,(FontsContractCompat.FontRequestCallback)target,result.typeface,0));
    else ((Handler)owner).post(new TypefaceFailedRunnable(code,0,this,(FontsContractCompat.FontRequestCallback)target));

  }


  /**
   * Only kind 4, which only the general constructor can set, prints target and owner as the lower
   * and upper Insets; every other kind uses Object's form.
   */
  @Override
  public String toString(){
    switch(kind){
      case 4:
      return "Bounds{"+
      "lower="+((Insets)target)+
      " upper="+((Insets)owner)+
      "}"
      ;

      default:
      return super.toString();
    }
  }


  /**
   * Kind 0: owner is a new EmojiHelperHolder wrapping the same EditText, used by the key listener,
   * input connection and attribute methods.
   */
  public ViewCallbackHolder(EditText editText){
    this.kind=0;
    this.target=editText;
    this.owner=new EmojiHelperHolder(editText);
  }
  public ViewCallbackHolder(TextView textView){
    this.kind=1;
    // throw null throws NullPointerException, so a null TextView is rejected here.
    if (textView == null) {
      throw null;
    }
    this.target=textView;
  }

  /**
   * Both arrays are sized by the first list, so the second list must be at least as long. Elements
   * must be non-null Integer and Float values, or the cast or unboxing throws.
   */
  public ViewCallbackHolder(ArrayList arrayList,ArrayList arrayList2){
    this.kind=2;
    int size=arrayList.size();
    this.target=new int[size];
    this.owner=new float[size];
    for (int i=0;i<size;i++) {
      ((int[])this.target)[i]=(Integer) arrayList.get(i);
      ((float[]) this.owner)[i]=(Float) arrayList2.get(i);
    }
  }
  /**
   * Pairs first and second with the floats 0 and 1.
   */
  public ViewCallbackHolder(int first,int second){
    this.kind=2;// length is always 2
    this.target=new int[]{first,second};
    this.owner=new float[]{0.0f,1.0f};
  }
  public ViewCallbackHolder(int first,int second,int third){
    this.kind=2;// length is always 3
    this.target=new int[]{first,second,third};
    this.owner=new float[]{0.0f,0.5f,1.0f};
  }
  /**
   * Kind 5 pairs an effects owner with the Animator that onCancel ends.
   */
  public ViewCallbackHolder(androidx.fragment.app.EffectsOwner owner,Animator animator){
    this.kind=5;
    this.owner=owner;
    this.target=animator;
  }
  /**
   * Kind 6 starts with an empty CopyOnWriteArrayList that the dispatch methods walk and that
   * dispatchFragmentRemoved shrinks.
   */
  public ViewCallbackHolder(FragmentManager fm){
    this.kind=6;
    this.target=new CopyOnWriteArrayList();
    this.owner=fm;
  }
  /**
   * Kind 7 keeps one Rect, reused as scratch space by every onApplyWindowInsets call.
   */
  public ViewCallbackHolder(ViewPager pager){
    this.kind=7;
    this.owner=pager;
    this.target=new Rect();
  }
  /**
   * Kind 8 rejects a null value for either end with NullPointerException.
   */
  public ViewCallbackHolder(RangeEnd first,RangeEnd second){
    this.kind=8;
    if(first == null)
    throw null;
    if(second == null)
    throw null;
    float f1 =0f;
    float f2=0f;
    boolean bool=(f1<=f2);
    if(!bool) throw new IllegalArgumentException();
    this.target=first;
    this.owner=second;
  }

  /**
   * Sets kind and both fields exactly as given, with no checks; this is the only constructor that
   * can build kind 4, which toString reads.
   */
  public ViewCallbackHolder(Object target,int kind,Object owner){
    this.kind=kind;
    this.target=target;
    this.owner=owner;
  }
}
