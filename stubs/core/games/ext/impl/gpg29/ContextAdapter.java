// Stand-in for the games service wrapper's ContextAdapter (core.games.ext.impl.gpg29, not served):
// hands each result of the games service to the AIR context as a status event.
package core.games.ext.impl.gpg29;

import com.adobe.fre.FREContext;

public class ContextAdapter {

    private final FREContext context;

    public ContextAdapter(FREContext context) {
        this.context = context;
    }

    public void dispatch(String code, String level) {
        context.dispatchStatusEventAsync(code, level);
    }
}
