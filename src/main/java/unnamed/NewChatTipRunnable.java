/*
 * Runnable that shows a tooltip with the given text above the inbox new chat button, through the
 * supplied TooltipManager.
 */
package unnamed;

import com.solberen.blindspot.R;
import com.solberen.blindspot.activities.InboxActivity;

public final class NewChatTipRunnable implements Runnable
{
    final InboxActivity activity;
    final TooltipManager host;
    final String text;
    public NewChatTipRunnable(InboxActivity activityArg, TooltipManager hostArg, String quote)
    {
        activity = activityArg;
        host = hostArg;
        text = quote;
    }

    public final void run()
    {
        final TooltipManager presenter = host;
        // The anchor, standard close policy, arrow and overlay are set through the builder chain.
        // Outline colour and width are then written straight to builder fields.
        final TooltipBuilder builder = new TooltipBuilder().anchor(InboxActivity.getNewChatButton(activity), TooltipGravity.TOP).closePolicy(TooltipPolicy.STANDARD).withArrow().withOverlay().text(text);
        builder.outlineColor = -16777216;
        builder.outlineWidth = 2;
        final TooltipBuilder styled = builder.style(R.style.ToolTipLayoutNewChatStyle);
        styled.withAnimation();
        // Touching the tip does not dismiss it.
        styled.dismissOnTouch = false;
        presenter.show(styled.build());
    }
}
