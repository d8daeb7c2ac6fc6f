/*
 * Abstracts the user-facing prompts, wait messages, error dialogs and toasts that services show.
 */
package com.prilevex.service;

public interface IInteractionPresenter {

	void inquire(String question, InquireResult inquireResult);
	void showMessage(String message);
	void removeMessage();
	void showErrorMessage(String message);
	void showToastMessage(String message);
}
