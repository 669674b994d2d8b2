/*
 * Shared image loading for big banner content providers, with subclasses doing the binding. Both
 * loaders look up ImageLoaderRepository through Locator from the image view's context, take its
 * default ImageLoader, and load the URL with the ad's own downloader at the view's current height.
 * Avatars use BaseBitmapDownloadedCallback, and banner images use BigBannerImageDownloadedCallback
 * together with an error text view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.BigBannerImageDownloadedCallback;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public abstract class BigBannerContentProvider<T extends BannersAdapter.BigBannerHolder> implements BannerContentProvider<T> {
	void loadAvatar(ImageView avatarView, String url, ImageDownloader downloader) {
		// Avatars always take the placeholder branch of loadImage.
		loadImage(avatarView, url, downloader, true);
	}

	private void loadImage(ImageView imageView, String url, ImageDownloader downloader, boolean placeHolder) {
		Context context = imageView.getContext();
		ImageLoaderRepository repository = Locator.from(context).locate(ImageLoaderRepository.class);
		ImageLoader imageLoader = repository.getDefaultImageLoader();
		BaseBitmapDownloadedCallback baseBitmapCallback = new BaseBitmapDownloadedCallback(imageView);
		if (placeHolder) {
			// The avatar_ad drawable id is passed to setCornerRadius only when the placeholder
			// flag is set.
			baseBitmapCallback.setCornerRadius(R.drawable.avatar_ad);
		}
		// The view's height is the requested size, and Android reports 0 before layout.
		imageLoader.loadWithDownloader(context, baseBitmapCallback, url, imageView.getHeight(), downloader, null);
	}

	void loadBannerImage(ImageView imageView, String url, TextView errorView, ImageDownloader downloader) {
		Context context = imageView.getContext();
		ImageLoaderRepository repository = Locator.from(context).locate(ImageLoaderRepository.class);
		ImageLoader imageLoader = repository.getDefaultImageLoader();
		// This callback also receives the error view so it can use it for a failed download.
		BigBannerImageDownloadedCallback baseBitmapCallback = new BigBannerImageDownloadedCallback(imageView,
			errorView);
		imageLoader.loadWithDownloader(context, baseBitmapCallback, url, imageView.getHeight(), downloader, null);
	}
}
