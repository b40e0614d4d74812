package net.synero.fjoceaninfo.repository.translation;

/**
 * The repository that TranslationViewModel is handed; the view model only holds it.
 */
public class TranslationRepository {
}
