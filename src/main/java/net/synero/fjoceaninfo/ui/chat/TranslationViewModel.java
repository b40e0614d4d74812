/*
 * Keeps the TranslationRepository passed to its constructor in a private field.
 */
package net.synero.fjoceaninfo.ui.chat;

import androidx.lifecycle.ViewModel;

import net.synero.fjoceaninfo.repository.translation.TranslationRepository;

public class TranslationViewModel extends ViewModel {

    private TranslationRepository repository;

    public TranslationViewModel(TranslationRepository repository) {
        this.repository = repository;
    }
}
