/*
 * Subclasses the refresh list view from the refresh package with the three standard view
 * constructors, each forwarding to the parent, so layouts can reference it under this package.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;

public class RefreshListView extends com.ixvalix.component.refresh.RefreshListView
{
    public RefreshListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public RefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RefreshListView(Context context)
    {
        super(context);
    }
}
