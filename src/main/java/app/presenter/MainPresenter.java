package app.presenter;

import androidx.fragment.app.FragmentActivity;

import app.media.MediaUtils;
import app.mvp.base.BasePresenter;
import contract.MainView;
import kotlin.Unit;

/**
 * Presenter of the main screen. A download goes ahead only once storage access is granted.
 */
public class MainPresenter extends BasePresenter<MainView, Object> {

    public MainPresenter(MainView view) {
        super(view);
    }

    public final void attach(Object view, Object model) {
        this.view = view;
    }

    /**
     * Asks for storage access (at once when already granted) and reports the answer.
     */
    public final void confirmDownload(FragmentActivity activity, DownloadConfirmListener listener) {
        MediaUtils.requestStoragePermission(activity, () -> {
            listener.onDownloadConfirmed(true);
            return Unit.INSTANCE;
        }, () -> {
            listener.onDownloadConfirmed(false);
            return Unit.INSTANCE;
        });
    }

    public interface DownloadConfirmListener {
        void onDownloadConfirmed(boolean isAgree);
    }
}
