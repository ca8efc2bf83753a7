/*
 * Binds the views of the voice_message_view layout into one object: the audio wave progress bar,
 * play button and play time, file name block, download hint and progress bar. Unlike the other
 * bindings, it inflates straight into a caller-given parent, so the parent itself becomes the root
 * and the layout's views are looked up beneath it. bind checks all eight ids in a fixed order and
 * throws on the first one not found, so either every field is set or no binding is created.
 */
package com.jalnoria.android.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoria.android.chat.R;
import com.jalnoria.android.chat.widget.AudioWaveProgressBar;

public final class VoiceMessageViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever view bind was given; after inflate it is
   * the parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AudioWaveProgressBar audioWaveProgressBar;

  @NonNull
  public final ConstraintLayout clFileName;

  @NonNull
  public final AppCompatImageView ivAudioFile;

  @NonNull
  public final AppCompatImageView playButton;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView tvDownloadHint;

  @NonNull
  public final AppCompatTextView tvFileName;

  private VoiceMessageViewBinding(@NonNull View rootView,
      @NonNull AudioWaveProgressBar audioWaveProgressBar,
      @NonNull ConstraintLayout clFileName, @NonNull AppCompatImageView ivAudioFile,
      @NonNull AppCompatImageView playButton, @NonNull TextView playTime,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView tvDownloadHint,
      @NonNull AppCompatTextView tvFileName) {
    this.rootView = rootView;
    this.audioWaveProgressBar = audioWaveProgressBar;
    this.clFileName = clFileName;
    this.ivAudioFile = ivAudioFile;
    this.playButton = playButton;
    this.playTime = playTime;
    this.progressBar = progressBar;
    this.tvDownloadHint = tvDownloadHint;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is caught here, with the message
    // "parent", before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate overload attaches the inflated views to parent, so the views to bind live under
    // parent, and parent is what bind receives.
    inflater.inflate(R.layout.voice_message_view, parent);
    return bind(parent);
  }

  @NonNull
  public static VoiceMessageViewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with the id of that view for the error message.
    int id;
    // The order of lookups decides which id the error names: if both play_button and tv_file_name
    // are absent, the message names play_button because it is checked first.
    missingId: {
      id = R.id.audioWaveProgressBar;
      AudioWaveProgressBar audioWaveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveProgressBar == null) {
        break missingId;
      }

      id = R.id.cl_file_name;
      ConstraintLayout clFileName = ViewBindings.findChildViewById(rootView, id);
      if (clFileName == null) {
        break missingId;
      }

      id = R.id.iv_audio_file;
      AppCompatImageView ivAudioFile = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioFile == null) {
        break missingId;
      }

      id = R.id.play_button;
      AppCompatImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_download_hint;
      AppCompatTextView tvDownloadHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadHint == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      AppCompatTextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // rootView is passed through uncast, so any View type works as root here, unlike the
      // ConstraintLayout casts in the other bindings.
      return new VoiceMessageViewBinding(rootView, audioWaveProgressBar, clFileName, ivAudioFile,
          playButton, playTime, progressBar, tvDownloadHint, tvFileName);
    }
    // getResourceName turns the id into its full resource name for the message; if the id is
    // unknown to these resources, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
