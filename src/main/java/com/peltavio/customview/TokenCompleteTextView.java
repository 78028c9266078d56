package com.peltavio.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Text field that turns each picked suggestion into a token: the object is kept, drawn as the
 * view that {@link #getViewForObject} builds, and removed whole when any of its text is deleted.
 * A completion without a picked object becomes {@link #defaultObject} of the typed text. The
 * listener hears every token added and removed.
 */
public abstract class TokenCompleteTextView extends MultiAutoCompleteTextView {

    public interface TokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    @Nullable
    private TokenListener mListener;
    private boolean mAllowDuplicates = true;
    @Nullable
    private Object mSelectedObject;
    private final TokenSpanWatcher mSpanWatcher = new TokenSpanWatcher();
    private final Tokenizer mTokenizer = new CommaTokenizer();

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** The view that shows a token. */
    protected abstract View getViewForObject(Object object);

    /** The token made from text that was not picked from the suggestions. */
    protected abstract Object defaultObject(String completionText);

    private void init() {
        setTokenizer(mTokenizer);
        addTextChangedListener(new TokenDeleter());
        watchSpans();
    }

    public void setTokenListener(@Nullable TokenListener listener) {
        mListener = listener;
    }

    /** With false, an object equal to one already present is not added again. */
    public void allowDuplicates(boolean allow) {
        mAllowDuplicates = allow;
    }

    /** The objects of the tokens now in the field, in order. */
    @NonNull
    public List<Object> getObjects() {
        final Editable text = getText();
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        Arrays.sort(spans, new Comparator<TokenSpan>() {
            @Override
            public int compare(TokenSpan a, TokenSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        List<Object> objects = new ArrayList<>();
        for (TokenSpan span : spans) {
            objects.add(span.token);
        }
        return objects;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        watchSpans();
    }

    private void watchSpans() {
        // Null while the super constructor sets the first text.
        if (mSpanWatcher != null) {
            Editable text = getText();
            text.setSpan(mSpanWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        mSelectedObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    @Override
    protected void replaceText(CharSequence text) {
        clearComposingText();
        Editable editable = getText();
        int end = getSelectionEnd();
        int start = mTokenizer.findTokenStart(editable, end);
        Object token = mSelectedObject != null ? mSelectedObject
                : defaultObject(editable.subSequence(start, end).toString().trim());
        mSelectedObject = null;
        if (token == null || (!mAllowDuplicates && getObjects().contains(token))) {
            editable.delete(start, end);
            return;
        }
        SpannableStringBuilder tokenText = new SpannableStringBuilder(token.toString() + ", ");
        tokenText.setSpan(new TokenSpan(token, getViewForObject(token)), 0, tokenText.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.replace(start, end, tokenText);
    }

    /**
     * Draws the token's view in place of its text.
     */
    private class TokenSpan extends ReplacementSpan {
        final Object token;
        final View view;

        TokenSpan(Object token, View view) {
            this.token = token;
            this.view = view;
        }

        private void measure() {
            int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(maxWidth > 0 ? MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            measure();
            if (fm != null) {
                int extra = view.getMeasuredHeight() - (fm.descent - fm.ascent);
                if (extra > 0) {
                    fm.ascent -= extra / 2;
                    fm.descent += extra - extra / 2;
                    fm.top = fm.ascent;
                    fm.bottom = fm.descent;
                }
            }
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, @NonNull Paint paint) {
            canvas.save();
            canvas.translate(x, bottom - view.getMeasuredHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Tells the listener of tokens entering and leaving the text.
     */
    private class TokenSpanWatcher implements SpanWatcher {
        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenSpan && mListener != null) {
                mListener.onTokenAdded(((TokenSpan) what).token);
            }
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenSpan && mListener != null) {
                mListener.onTokenRemoved(((TokenSpan) what).token);
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }

    /**
     * Deletes the rest of a token, and the token, when part of its text is deleted.
     */
    private class TokenDeleter implements TextWatcher {
        private final List<TokenSpan> mCut = new ArrayList<>();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mCut.clear();
            if (count > 0 && s instanceof Spanned) {
                Spanned spanned = (Spanned) s;
                for (TokenSpan span : spanned.getSpans(start, start + count, TokenSpan.class)) {
                    if (spanned.getSpanStart(span) < start + count && spanned.getSpanEnd(span) > start) {
                        mCut.add(span);
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The deletions below call this watcher again, so it works on a copy.
            List<TokenSpan> cut = new ArrayList<>(mCut);
            mCut.clear();
            for (TokenSpan span : cut) {
                int spanStart = s.getSpanStart(span);
                // A span whose text went whole is gone already, and its removal was reported.
                if (spanStart >= 0) {
                    int spanEnd = s.getSpanEnd(span);
                    s.removeSpan(span);
                    s.delete(spanStart, spanEnd);
                }
            }
        }
    }
}
