package app.dialog;

public class WebViewDialogCloseListener implements d.a.a.h_2.j {

	public final WebViewDialog owner;

	public WebViewDialogCloseListener(WebViewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void a(d.a.a.h_2 dialog, d.a.a.b_2 which) {
		// Finishes the whole host activity, not just this dialog.
		owner.getActivity().finish();
	}
}
