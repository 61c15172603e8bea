/*
 * Maps a CardType to a recognizer and returns a new instance on every call, with nothing cached or
 * shared between calls. Each listed type gets its own class, and the switch's default branch
 * covers every other type. Callers get the Recognizer interface and do not see which class was
 * chosen.
 */
package app.mitatro;

import app.mitatro.engine.BankCardProcessor;
import app.mitatro.engine.BankCardRecognizer;
import app.mitatro.engine.BusinessLicenseRecognizer;
import app.mitatro.engine.DefaultRecognizer;
import app.mitatro.engine.DocumentRecognizer;
import app.mitatro.engine.DrivingLicenseRecognizer;
import app.mitatro.engine.ExitEntryPermitRecognizer;
import app.mitatro.engine.IdCardRecognizer;
import app.mitatro.engine.PassportRecognizer;
import app.mitatro.engine.PlateRecognizer;
import app.mitatro.engine.TrainTicketProcessor;
import app.mitatro.engine.VehicleLicenseProcessor;

import idcard.engine.CardType;

public class RecognizerFactory {
    public Recognizer createRecognizer(CardType cardType) {
        Recognizer recognizer;
        // Switching on a null enum throws NullPointerException, so cardType must not be null.
        switch (cardType) {

            case TIDCARD2:
                recognizer = new IdCardRecognizer();
                break;

            case TIDJSZCARD:
                recognizer = new DrivingLicenseRecognizer();
                break;

            case TIDXSZCARD:
                recognizer = new VehicleLicenseProcessor();
                break;

            // TIDSSCCARD gets BankCardProcessor, a different class from the BankCardRecognizer
            // used for TIDBANK.
            case TIDSSCCARD:
                recognizer = new BankCardProcessor();
                break;

            case TIDBANK:
                recognizer = new BankCardRecognizer();
                break;

            case TIDPASSPORT:
                recognizer = new PassportRecognizer();
                break;

            case TIDTICKET:
                recognizer = new TrainTicketProcessor();
                break;

            case TIDLPR:
                recognizer = new PlateRecognizer();
                break;

            case TIDBIZLIC:
                recognizer = new BusinessLicenseRecognizer();
                break;

            case TIDEEPHK:
                recognizer = new ExitEntryPermitRecognizer();
                break;
            case TIDBQLABLE:
                recognizer = new DefaultRecognizer();
                break;
            case TIDDOCUMENT:
                recognizer = new DocumentRecognizer();
                break;
            // Any CardType not listed above, including constants added to the enum later, silently
            // gets the same class as TIDBANK, not an error.
            default:

                recognizer = new BankCardRecognizer();
                break;
        }
        return recognizer;
    }

}
